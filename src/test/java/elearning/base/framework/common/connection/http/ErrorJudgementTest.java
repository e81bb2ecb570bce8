/*
 * Checks ResponseError.hasError on several bodies, each under a school type set through App after
 * App.Initializer has run.
 */
package elearning.base.framework.common.connection.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import elearning.base.common.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The judgement elearning.Initializer sets, made the way App makes it (by reflection). */
@RunWith(RobolectricTestRunner.class)
public class ErrorJudgementTest {

	@Test
	public void initializerJudgesXnjdAndSxsfResponses() {
		// Initializer returns false here, and the checks below rely on the judgement it installs.
		assertFalse(App.Initializer(RuntimeEnvironment.getApplication()));

		App.setSchoolType(App.SchoolType.SXSF);
		assertFalse(ResponseError.hasError("{\"ErrorCode\":\"0\",\"Data\":{}}"));
		// For SXSF a body without ErrorCode is not an error; ErrorCode "2" is an error, and so is
		// a body that is not JSON.
		assertFalse(ResponseError.hasError("{\"Data\":{}}"));
		assertTrue(ResponseError.hasError("{\"ErrorCode\":\"2\",\"ErrorMessage\":\"会话过期\"}"));
		assertTrue(ResponseError.hasError("<html>"));

		App.setSchoolType(App.SchoolType.XNJD);
		assertFalse(ResponseError.hasError("{\"status\":\"success\",\"data\":[]}"));
		// The key "info" appears twice; status "Error" makes this an error for XNJD.
		assertTrue(ResponseError.hasError("{\"info\":\"first\",\"status\":\"Error\",\"info\":\"登录超时\"}"));
		assertTrue(ResponseError.hasError(null));
		// Unlike SXSF, XNJD treats a null body as an error but a non-JSON body as no error.
		assertFalse(ResponseError.hasError("<html>"));

		App.setSchoolType(App.SchoolType.WHDX);
		// Under WHDX this body, with an error code and an error status, is not judged an error.
		assertFalse(ResponseError.hasError("{\"ErrorCode\":\"2\",\"status\":\"error\"}"));
	}
}
