/*
 * Maps a numeric page id to a new page bound to the calling activity. It is reached through the
 * OnPageInitListener that Initializer registers.
 */
package elearning;

import elearning.base.course.courseware.page.CourseStudyAnalysisPage;
import elearning.base.course.disscuss.page.DiscussDetailPage;
import elearning.base.course.disscuss.page.DiscussPage;
import elearning.base.course.disscuss.page.DiscussReplyPage;
import elearning.base.course.homework.HomeworkListPage;
import elearning.base.course.matetial.CourseDownloadMaterialPage;
import elearning.base.course.more.estimate.CourseEstimatePage;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import elearning.base.more.about.AboutWhdxPage;

public class PageConstructor {
	public Page getPage(int pageId, CustomActivity context) {
		Page page = null;

		// Each matched id builds a fresh page instance on every call. Ids not listed leave page
		// null, so callers must handle a null result.
		switch (pageId) {
		case 122:
			page = new CourseStudyAnalysisPage(context);
			break;
		case 802:
			page = new AboutWhdxPage(context);
			break;
		case 1415:
			page = new HomeworkListPage(context);
			break;
		case 1416:
			page = new DiscussPage(context);
			break;
		case 1411:
			page = new DiscussDetailPage(context);
			break;
		case 1413:
			page = new DiscussReplyPage(context);
			break;
		case 1418:
			page = new CourseEstimatePage(context);
			break;
		case 1419:
			page = new CourseDownloadMaterialPage(context);
			break;
		}

		return page;
	}
}
