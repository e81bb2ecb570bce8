package elearning.base.course.matetial;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.common.App;
import elearning.base.common.config.environment.AppBuildConfig;
import elearning.base.common.view.RowAdapter;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;
import elearning.base.framework.common.network.NetworkReceiver;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import elearning.base.more.setting.SettingManager;
import elearning.base.util.ToastUtil;
import elearning.base.util.asyn.AsynCallback;
import elearning.base.util.dialog.DialogListener;
import elearning.base.util.download.DownloadIndicator;
import elearning.base.util.download.DownloadTask;
import elearning.base.util.download.DownloadTaskManager;
import elearning.base.util.download.DownloadUtil;
import elearning.base.util.download.IDownloadIndicator;
import elearning.base.util.download.util.IEncode;
import elearning.base.util.download.util.NetworkTips;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the current course's downloadable materials from the school service and downloads a chosen
 * one into the course's cache folder (<course cache>/Material/<Id>/<file name>). A tap on a row
 * starts its download, a second tap pauses it (the next one resumes).
 */
public class CourseDownloadMaterialPage extends Page {

	private static final int LOADED = 1;
	private static final int LOAD_FAILED = 2;

	/** Downloads queued or running, by url; kept across page instances while they run. */
	private static HashMap<String, DownloadIndicator> indicators = new HashMap<String, DownloadIndicator>();

	private ListView listView;
	private TextView emptyView;
	private Handler handler = new Handler();
	/** Course whose list is shown; null until a list has been loaded. */
	private String loadedCourseId;

	/** One downloadable material as the service lists it, with its download task. */
	private static class Material {
		String id;
		String title;
		String url;
		DownloadTask task;
	}

	private List<Material> materials = new ArrayList<Material>();
	private RowAdapter<Material> adapter = new RowAdapter<Material>(materials, R.layout.material_item) {

		@Override
		protected void bind(View row, Material material) {
			((TextView) row.findViewById(R.id.material_item_title)).setText(material.title);
			((TextView) row.findViewById(R.id.material_item_state)).setText(getStateText(material));
		}
	};

	private IDownloadIndicator observer = new IDownloadIndicator() {
		@Override
		public void onProgressChanged(final DownloadIndicator indicator) {
			// Called on the download thread.
			final DownloadIndicator.INDICATOR_STATE state = indicator.state;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (state == DownloadIndicator.INDICATOR_STATE.FINISHED
							|| state == DownloadIndicator.INDICATOR_STATE.PAUSE
							|| state == DownloadIndicator.INDICATOR_STATE.ERROR) {
						// A newer download of the same url stays listed.
						if (indicators.get(indicator.task.url) == indicator) {
							indicators.remove(indicator.task.url);
						}
					}
					if (state == DownloadIndicator.INDICATOR_STATE.ERROR) {
						ToastUtil.toast(customActivity, indicator.errorStr.length() != 0 ? indicator.errorStr : indicator.stateStr);
					}
					adapter.notifyDataSetChanged();
				}
			});
		}
	};

	public CourseDownloadMaterialPage(CustomActivity customActivity) {
		super(customActivity);
		title = customActivity.getString(R.string.material_title);
		LayoutInflater.from(customActivity).inflate(R.layout.material_download, this);
		listView = (ListView) findViewById(R.id.material_list);
		emptyView = (TextView) findViewById(R.id.material_empty);
		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onMaterialClick(materials.get(position));
			}
		});
		// Makes the manager that DownloadTask reports sizes to.
		DownloadTaskManager.getInstance(customActivity);
	}

	@Override
	public void receiveFocus() {
		String courseId = App.getCurCourseId();
		if (courseId == null) {
			materials.clear();
			adapter.notifyDataSetChanged();
			emptyView.setText(R.string.material_empty);
		} else if (!courseId.equals(loadedCourseId)) {
			load(courseId);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/** Asks the service for the course's materials off the UI thread. */
	private void load(final String courseId) {
		materials.clear();
		adapter.notifyDataSetChanged();
		emptyView.setText(R.string.material_loading);
		final String cachePath = App.currentCourse.getCachePath();
		new AsynCallback("CourseDownloadMaterialPage_" + courseId, handler) {
			@Override
			public void doThread() {
				List<Material> list = getMaterials(courseId, cachePath);
				if (list == null) {
					sendMessage(LOAD_FAILED);
				} else {
					sendMessage(LOADED, list);
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			public void doUI(int what, Object obj, Bundle bundle) {
				// A list for a course that is no longer current is dropped.
				if (!courseId.equals(App.getCurCourseId())) {
					return;
				}
				if (what == LOADED) {
					loadedCourseId = courseId;
					materials.addAll((List<Material>) obj);
					// Running downloads started from an earlier page report to this one now.
					for (DownloadIndicator indicator : indicators.values()) {
						indicator.setIDownloadIndicators(observerList());
					}
					emptyView.setText(R.string.material_empty);
				} else {
					emptyView.setText(R.string.material_load_failed);
				}
				adapter.notifyDataSetChanged();
			}
		}.run();
	}

	/**
	 * POST {SessionKey, CourseId} to URL_UFS/Material/GetCourseMaterials; the answer's Data is
	 * [{Id, Title, Url, Size}]. Returns null when the list cannot be had.
	 */
	private List<Material> getMaterials(String courseId, String cachePath) {
		try {
			JSONObject params = new JSONObject();
			params.put("SessionKey", App.getSessionKey());
			params.put("CourseId", courseId);
			ResponseInfo response = CSInteraction.getInstance().post(AppBuildConfig.URL_UFS + "/Material/GetCourseMaterials",
					new UFSParams(UFSParams.ParamType.JSON, params.toString()));
			if (!response.isResponseOK()) {
				return null;
			}
			JSONObject json = new JSONObject(response.responseString);
			if (!"0".equals(json.optString("ErrorCode"))) {
				return null;
			}
			JSONArray array = json.getJSONArray("Data");
			List<Material> list = new ArrayList<Material>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Material material = new Material();
				material.id = item.getString("Id");
				material.title = item.getString("Title");
				material.url = item.getString("Url");
				DownloadIndicator indicator = indicators.get(material.url);
				if (indicator != null) {
					material.task = indicator.task;
				} else {
					material.task = DownloadTaskManager.getInstance().init(material.url,
							cachePath + "/Material/" + material.id + "/" + getFileName(material));
					// The listed size stands in until a download has told the real one.
					long size = item.optLong("Size");
					if (material.task.totalSize <= 0 && size > 0) {
						material.task.totalSize = size;
					}
				}
				material.task.id = material.id;
				material.task.courseId = courseId;
				list.add(material);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The last part of the url's path, or the material's id when the path has none. */
	private String getFileName(Material material) {
		String path = URI.create(material.url).getPath();
		String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
		return name.length() != 0 ? name : material.id;
	}

	private void onMaterialClick(Material material) {
		DownloadIndicator indicator = indicators.get(material.url);
		if (indicator != null) {
			// Pauses after the current chunk; the row changes when the download reports PAUSE.
			indicator.flag = false;
		} else if (material.task.hasDownload()) {
			ToastUtil.toast(customActivity, customActivity.getString(R.string.material_saved_to, material.task.filePath));
		} else if (!NetworkReceiver.isNetworkAvailable()) {
			ToastUtil.toast(customActivity, customActivity.getString(R.string.material_no_network));
		} else if (NetworkReceiver.isMobile()) {
			final Material chosen = material;
			if (SettingManager.getIntance(customActivity).isDownloadFileOnlyWifi()) {
				NetworkTips.showMobileDialog(customActivity, new DialogListener() {
					@Override
					public void positive(Dialog dialog) {
						download(chosen);
					}

					@Override
					public void cancel(Dialog dialog) {
					}
				});
			} else {
				NetworkTips.showMobileToast(customActivity);
				download(material);
			}
		} else {
			download(material);
		}
	}

	private void download(Material material) {
		DownloadIndicator indicator = new DownloadIndicator(material.task);
		indicator.setIDownloadIndicators(observerList());
		indicators.put(material.url, indicator);
		DownloadUtil.download(indicator, IEncode.PLAIN);
		adapter.notifyDataSetChanged();
	}

	private List<IDownloadIndicator> observerList() {
		List<IDownloadIndicator> list = new ArrayList<IDownloadIndicator>();
		list.add(observer);
		return list;
	}

	private String getStateText(Material material) {
		if (indicators.containsKey(material.url)) {
			return customActivity.getString(R.string.material_state_downloading, material.task.getProgress());
		} else if (material.task.hasDownload()) {
			return customActivity.getString(R.string.material_state_downloaded);
		}
		return customActivity.getString(R.string.material_state_download);
	}
}
