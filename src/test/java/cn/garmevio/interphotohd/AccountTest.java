/*
 * Checks login against the test server. The right password hash works by name and by id and
 * returns the account id, while a wrong password, or the name with a space added, gives result
 * "0".
 */
package cn.garmevio.interphotohd;

import static org.junit.Assert.assertEquals;

import cn.garmevio.interphotohd.subpages.bean.LoginData;
import cn.garmevio.interphotohd.subpages.service.LoginServiceImpl;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

/**
 * The stand-in's accounts: uid 52001, name 光影读者, password light2024; uid 52002, name 胶片+数码,
 * password film2024.
 */
public class AccountTest extends AppTestBase {
	@Test
	public void loginByNameAndByIdWithTheRightAndAWrongPassword() throws Exception {
		String pass = md5("light2024");
		// The name reaches the server percent-encoded, Chinese and spaces alike.
		LoginData byName = LoginServiceImpl.loginByName("光影读者", pass);
		assertEquals("1", byName.getResult());
		assertEquals("52001", byName.getPocoId());
		LoginData byId = LoginServiceImpl.loginById("52001", pass);
		assertEquals("1", byId.getResult());
		assertEquals("52001", byId.getPocoId());

		assertEquals("0", LoginServiceImpl.loginByName("光影读者", md5("light2025")).getResult());
		assertEquals("0", LoginServiceImpl.loginById("52001", md5("light2025")).getResult());
		// A name with an added space is a different name, so the login fails.
		assertEquals("0", LoginServiceImpl.loginByName("光影 读者", pass).getResult());
		// This name holds a plus sign, and the expected id shows it must reach the server as a
		// plus, not read as a space.
		assertEquals("52002", LoginServiceImpl.loginByName("胶片+数码", md5("film2024")).getPocoId());
	}

	/**
	 * BigInteger drops leading zeros, so %032x pads the hash back to 32 hex digits; the login
	 * calls take this hash, not the plain text.
	 */
	private static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}
}
