package edu.zalteno.whdx;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void appStringsLoadByName() {
		Context context = RuntimeEnvironment.getApplication();
		int id = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
		assertEquals("edu.zalteno.whdx", context.getPackageName());
		assertEquals(context.getString(com.feifanuniv.elearningmain.R.string.app_name), context.getString(id));
		assertEquals("网络学堂", context.getString(id));
	}
}
