package com.gartetor.scholarship.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.feifanuniv.elearningmain.R;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.document.CateInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stub.StubServer;
import unnamed.DisplayOptions;
import unnamed.FadeInDisplayer;
import unnamed.ImageLoader;

/**
 * Opens the scholarship screens from behind their licence check: each screen is started as the
 * app starts it, its check refuses and it closes; then this runs what the screen runs after the
 * check, with the same intent and arguments.
 */
final class BehindCheck {

	private BehindCheck() {
	}

	/** The stub server, which serves the scholarship service's routes. */
	static StubServer startStub() throws Exception {
		return StubServer.start();
	}

	/** A list that a stub route keeps (deliveries, events). */
	static JSONArray stubList(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return new JSONArray(out.toString(StandardCharsets.UTF_8));
		}
	}

	/** Runs the main looper until done, for at most the given time. */
	static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** BookDetailsActivity.onCreate and BookDetailsFragment.onCreateView after their checks. */
	static BookDetailsFragment bookDetails(Intent intent) {
		ActivityController<BookDetailsActivity> controller = Robolectric.buildActivity(BookDetailsActivity.class, intent).create();
		BookDetailsActivity activity = controller.get();
		assertTrue(activity.isFinishing());
		activity.setContentView(R.layout.activity_book_details);
		Bundle bundle = intent.getBundleExtra("args");
		if (bundle == null) {
			bundle = ReflectionHelpers.callInstanceMethod(activity, "parseData",
					ClassParameter.from(String.class, intent.getStringExtra("data")));
		}
		BookDetailsFragment fragment = BookDetailsFragment.newInstance(bundle);
		ReflectionHelpers.setField(activity, "fragment", fragment);
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
		controller.start().resume().visible();

		Bundle args = fragment.getArguments();
		SearchResultInfo resultInfo = args.getParcelable("resultInfo");
		if (resultInfo == null) {
			resultInfo = new SearchResultInfo();
		}
		ReflectionHelpers.setField(fragment, "mResultInfo", resultInfo);
		ReflectionHelpers.setField(fragment, "mDxId", args.getString("dxId"));
		ReflectionHelpers.setField(fragment, "mD", args.getString("d"));
		ReflectionHelpers.setField(fragment, "SSID", resultInfo.getSsnum());
		ReflectionHelpers.setField(fragment, "mBookName", resultInfo.getTitle());
		ReflectionHelpers.setField(fragment, "mImageLoader", ImageLoader.getInstance());
		ReflectionHelpers.setField(fragment, "mFadeInOptions", new DisplayOptions.Builder()
				.displayer(new FadeInDisplayer(activity.getResources().getInteger(android.R.integer.config_longAnimTime)))
				.build());
		ReflectionHelpers.callInstanceMethod(fragment, "initView", ClassParameter.from(View.class, fragment.getView()));
		return fragment;
	}

	/** DocumentTransferActivity.onCreate after its check. */
	static DocumentTransferActivity documentTransfer(Intent intent) {
		ActivityController<DocumentTransferActivity> controller = Robolectric.buildActivity(DocumentTransferActivity.class, intent).create();
		DocumentTransferActivity activity = controller.get();
		assertTrue(activity.isFinishing());
		activity.setContentView(R.layout.activity_document_transfer);
		ReflectionHelpers.setField(activity, "imm", activity.getSystemService(Context.INPUT_METHOD_SERVICE));
		Bundle bundle = new Bundle();
		for (String key : new String[] { "pageNum", "transferUrl", "detailUrl", "ssId", "d" }) {
			bundle.putString(key, intent.getStringExtra(key));
		}
		DocumentTransferFragment fragment = DocumentTransferFragment.newInstance(bundle);
		ReflectionHelpers.setField(activity, "mFragment", fragment);
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
		controller.start().resume().visible();
		return activity;
	}

	/** ResourceActivity.onCreate after its check. */
	static ResourceActivity bookStore() {
		ActivityController<ResourceActivity> controller = Robolectric.buildActivity(ResourceActivity.class).create();
		ResourceActivity activity = controller.get();
		assertTrue(activity.isFinishing());
		activity.setContentView(R.layout.activity_resource);
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new ResourceFragment()).commit();
		controller.start().resume().visible();
		return activity;
	}

	/** ResourceListActivity.onCreate after its check. */
	static ResourceListActivity bookList(Intent intent) {
		ActivityController<ResourceListActivity> controller = Robolectric.buildActivity(ResourceListActivity.class, intent).create();
		ResourceListActivity activity = controller.get();
		assertTrue(activity.isFinishing());
		activity.setContentView(R.layout.activity_resource_list);
		if ("book".equals(intent.getStringExtra("resourceType"))) {
			CateInfo category = intent.getParcelableExtra("category");
			BookListFragment fragment = BookListFragment.newInstance(category, intent.getStringExtra("keyword"));
			ReflectionHelpers.setField(activity, "bookFragment", fragment);
			activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
		}
		controller.start().resume().visible();
		return activity;
	}
}
