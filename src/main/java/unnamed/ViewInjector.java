/*
 * Fills the public View-typed fields of a view or an activity with the child views found by
 * resource id. Each field is first looked up through the name in its Named annotation. If that
 * finds nothing, the field's own name is used as the id name. The view overload searches inside
 * the given view, and the activity overload searches the activity's content.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.elnoren.core.ResourceUtil;

import java.lang.reflect.Field;

public class ViewInjector {
	
	public static <T extends View> void injectViews(T view, Context mContext) {
		// getFields returns only public fields, including inherited ones, so non-public fields are
		// never injected.
		Field[] fields = view.getClass().getFields();
		for (Field field : fields) {
			// 只筛选View类型的field
			if (View.class.isAssignableFrom(field.getType())) {
				Named injectView = field.getAnnotation(Named.class);
				View subView = null;
				if (null != injectView) {
					// 先看注解上是否有名字指定，如果有，用名字匹配
					subView = ViewUtils.v(view, ResourceUtil.getResourceId(mContext, "id", injectView.value()));
				}
				// The fallback also runs when an annotated name resolves to no view. A field whose
				// lookups both fail is set to null.
				if (null == subView) {
					// 如果没有名字或者用注解匹配没有用查找到，就用field的名字匹配
					subView = ViewUtils.v(view, ResourceUtil.getResourceId(mContext, "id", field.getName()));
				}
				try {
					field.set(view, subView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static <T extends View> void injectViews(Activity mActivity) {
		Field[] fields = mActivity.getClass().getFields();
		for (Field field : fields) {
			// 只筛选View类型的field
			if (View.class.isAssignableFrom(field.getType())) {
				Named injectView = field.getAnnotation(Named.class);
				View subView = null;
				if (null != injectView) {
					// 先看注解上是否有名字指定，如果有，用名字匹配
					subView = ViewUtils.v(mActivity, ResourceUtil.getResourceId(mActivity, "id", injectView.value()));
				}
				if (null == subView) {
					// 如果没有名字或者用注解匹配没有用查找到，就用field的名字匹配
					subView = ViewUtils.v(mActivity, ResourceUtil.getResourceId(mActivity, "id", field.getName()));
				}
				try {
					field.set(mActivity, subView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
