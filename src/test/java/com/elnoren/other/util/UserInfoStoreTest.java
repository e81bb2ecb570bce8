package com.elnoren.other.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login files of the reader's users. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoStoreTest {

	@Test
	public void currentUsersLoginFileIsSavedAndReloaded() {
		String login = "{\"username\":\"zhangsan\",\"regcode\":\"R-123\",\"libinfo\":\"L1\"}";
		assertEquals(0, UserInfoStore.recordCurUserInfo("zhangsan", login));
		assertEquals(0, UserInfoStore.saveJson("zhangsan", login));
		assertEquals(login, UserInfoStore.getCurUserInfo());
		assertEquals("zhangsan", UserInfoStore.getCurUserName());
		assertTrue(UserInfoStore.getCurUserRootDir().endsWith("zenlevex/Users/zhangsan"));
		assertEquals("R-123", UserInfoStore.getRegCode("zhangsan", "42"));
		assertEquals("zhangsan", UserInfoStore.getUserNameAll("zhangsan", "42"));
		// The binding of the registration code to this device comes from the security library,
		// whose stand-in makes none.
		assertNull(UserInfoStore.getUserId("zhangsan", "42"));

		UserInfoStore.logoutCurUser();
		assertNull(UserInfoStore.getCurUserInfo());
		assertEquals("unRegister", UserInfoStore.getCurUserName());
		assertTrue(UserInfoStore.getCurUserRootDir().endsWith("zenlevex/Users/public"));
	}
}
