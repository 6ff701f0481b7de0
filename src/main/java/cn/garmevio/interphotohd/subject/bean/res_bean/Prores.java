/*
 * Serializable holder that pairs a list of Image sub-resources with an int progress value. It has
 * plain getters and setters, and nothing checks or links the two fields.
 */
package cn.garmevio.interphotohd.subject.bean.res_bean;

import cn.garmevio.interphotohd.subject.bean.Image;

import java.io.Serializable;
import java.util.List;

public class Prores implements Serializable {
	private static final long serialVersionUID = 1L;
    // 子资源
    private List<Image> subres;
    // 进度
    private int proN;
    public List<Image> getSubres() {
        return subres;
    }
    public void setSubres(List<Image> subres) {
        this.subres = subres;
    }
    public int getProN() {
        return proN;
    }
    public void setProN(int proN) {
        this.proN = proN;
    }
    
}
