package cn.garmevio.interphotohd.subject.bean;

import java.io.Serializable;

/**
 * Element type of SubPages's page list. Serializable so that the list can be written with
 * Parcel.writeList; nothing reads a member of it.
 */
public class Imageforpage implements Serializable {

}
