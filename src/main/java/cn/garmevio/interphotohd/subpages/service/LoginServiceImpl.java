/*
 * Logs a user in by id or by nickname: the credentials are URL-encoded into a login query, the URL
 * goes through UrlMatchUtil.matchUrl, InputStreamData.getRequest fetches the reply, and parseXML
 * turns its XML into a LoginData. The two public entry points differ only in which query parameter
 * login chooses.
 */
package cn.garmevio.interphotohd.subpages.service;

import android.util.Log;
import android.util.Xml;

import cn.garmevio.interphotohd.ad.InputStreamData;
import cn.garmevio.interphotohd.subpages.bean.LoginData;
import cn.garmevio.interphotohd.subpages.util.UrlMatchUtil;

import java.io.InputStream;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;

/**
 * User的 业务逻辑
 * 
 */
public class LoginServiceImpl {
	
	/**
	 * 通过id登陆
	 * @param userId
	 * @param pass
	 * @return
	 * @throws Exception
	 */
	public static LoginData loginById( String userId, String pass) throws Exception {
		String loginMethod = "uid";
		return login(userId, pass, loginMethod);
	}
	
	/**
	 * 通过昵称登陆
	 * @param name
	 * @param pass
	 * @return
	 * @throws Exception
	 */
	public static LoginData loginByName( String name, String pass )throws Exception {
		String loginMethod = "name";
		return login(name, pass, loginMethod);
	}
	
	
	
	/**
	 * 登陆
	 * @return 登陆的结果
	 * @throws Exception 
	 */
	private static LoginData login( String user, String pass, String loginMethod) throws Exception{
		String path = null;
		// Any method string other than "uid" falls to the name query.
		if (loginMethod.equals("uid")) {
			// The values are encoded before the placeholders are replaced, so a '#' typed by the
			// user becomes %23 and cannot be taken for "#b".
			path = "http://mobile.example/mtmpfile/MobileAPI/User/login_md5.php?uid=#a&pass=#b".replace("#a", URLEncoder.encode(user, "UTF-8")).replace("#b", URLEncoder.encode(pass, "UTF-8"));
		}else {
			path = "http://mobile.example/mtmpfile/MobileAPI/User/login_md5.php?name=#a&pass=#b".replace("#a", URLEncoder.encode(user, "UTF-8")).replace("#b", URLEncoder.encode(pass, "UTF-8"));
		}
		path = UrlMatchUtil.matchUrl(path);
		Log.i("impl", "login by " + loginMethod + ": " + user);
		final InputStream inputStream = InputStreamData.getRequest(path);		
		// finally closes the stream when parsing throws; on success parseXML has closed it as
		// well.
		try {
			return LoginServiceImpl.parseXML(inputStream);
		} finally {
			inputStream.close();
		}
	}
	
	/**
	 * 解析
	 * @return 返回解析出的结果
	 */
	public static LoginData parseXML(InputStream inputStream)throws Exception{
		final XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		LoginData loginData = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// The parser's first event is START_DOCUMENT, so loginData exists before any tag
				// is seen; tags missing from the reply leave their fields unset.
				loginData = new LoginData();
				break;
			case XmlPullParser.START_TAG:
				if ("result".equals(parser.getName())) {
					String result = parser.nextText();
					System.out.println("key" + result);
					loginData.setResult(result);
				}
				if ("message".equals(parser.getName())) {
					loginData.setMessage(parser.nextText());
				}
				if ("poco-id".equals(parser.getName())) {
					loginData.setPocoId(parser.nextText());
				}
				break;
			}
			eventType = parser.next();
		}
		inputStream.close();
		return loginData;
	}

}
