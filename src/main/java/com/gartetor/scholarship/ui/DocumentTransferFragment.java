/*
 * Lets the user have a page range of a book sent by e-mail. onCreateView fills in the saved
 * address, then shows the book at once when transferUrl is given. Otherwise it builds or takes a
 * detail URL, and loadFirstUrl fetches the first-page link on a worker thread. showBook then
 * offers the whole book as the range and enables submit. submit checks the range and the address,
 * builds the delivery URL from the first-page link and sends it on another thread. When the
 * service accepts it, the address is stored and the activity closes with RESULT_OK. pageNum and
 * transferUrl are shared by these steps and are written only on the main thread.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.ResourceUtil;
import com.gartetor.scholarship.ScholarshipActionCallback;
import com.gartetor.scholarship.ScholarshipConstants;
import com.gartetor.scholarship.ScholarshipManager;
import com.gartetor.scholarship.document.ScholarshipResult;

import unnamed.CoverDownloader;
import unnamed.ScholarshipParser;
import unnamed.StringUtils3;

/**
 * Document delivery (文献传递): sends a page range of a book to an e-mail address through the
 * service. The book is given by its first-page link and page count (arguments transferUrl and
 * pageNum, from the detail screen), or by its detail link or id and key (detailUrl, or ssId and d),
 * from which the first-page link is fetched.
 */
public class DocumentTransferFragment extends Fragment {

	/** The service's state for a delivery it accepted. */
	private static final int STATE_SENT = 0;

	/**
	 * Worker results are posted here so that the fields and views are changed only on the main
	 * thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context context;
	/**
	 * Kept as text and parsed with StringUtils3.parseInt each time it is checked or used as a
	 * bound.
	 */
	private String pageNum;
	/**
	 * The book's first-page link; while empty, showBook reports the book as unusable and submit
	 * stays as the layout left it.
	 */
	private String transferUrl;
	private TextView tvPageCount;
	private EditText etFromPage;
	private EditText etToPage;
	private EditText etEmail;
	private Button btnSubmit;
	private View pbLoading;

	public static DocumentTransferFragment newInstance(Bundle args) {
		DocumentTransferFragment fragment = new DocumentTransferFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The application context is kept so the result toast can still be shown after the
		// fragment is removed.
		context = getActivity().getApplicationContext();
		View view = inflater.inflate(ResourceUtil.getLayoutId(context, "fragment_document_transfer"), container, false);
		((TextView) view.findViewById(ResourceUtil.getId(context, "tvTitle")))
				.setText(ResourceUtil.getStringId(context, "lib_resource_document_transfer"));
		view.findViewById(ResourceUtil.getId(context, "btnBack")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		tvPageCount = (TextView) view.findViewById(ResourceUtil.getId(context, "tvPageCount"));
		etFromPage = (EditText) view.findViewById(ResourceUtil.getId(context, "etFromPage"));
		etToPage = (EditText) view.findViewById(ResourceUtil.getId(context, "etToPage"));
		etEmail = (EditText) view.findViewById(ResourceUtil.getId(context, "etEmail"));
		btnSubmit = (Button) view.findViewById(ResourceUtil.getId(context, "btnSubmit"));
		pbLoading = view.findViewById(ResourceUtil.getId(context, "pbLoading"));
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		// The address stored by an earlier accepted delivery is filled in; null leaves the field
		// as the layout has it.
		String email = ScholarshipManager.getInstance().getScholarshipActionCallback().getEmail();
		if (email != null) {
			etEmail.setText(email);
		}

		Bundle args = getArguments();
		pageNum = args.getString("pageNum");
		transferUrl = args.getString("transferUrl");
		if (!StringUtils3.isEmpty(transferUrl)) {
			showBook();
		} else {
			String detailUrl = args.getString("detailUrl");
			// An explicit detailUrl is used as it is; ssId and d are used only when it is empty,
			// to build a detail URL with dxNumber and d.
			if (StringUtils3.isEmpty(detailUrl) && !StringUtils3.isEmpty(args.getString("ssId"))) {
				detailUrl = ScholarshipConstants.DETAIL_URL_PREFIX + "dxNumber=" + args.getString("ssId") + "&d=" + args.getString("d");
			}
			loadFirstUrl(detailUrl);
		}
		return view;
	}

	/** Fetches the book's first-page link from its detail page; the page count comes with it. */
	private void loadFirstUrl(final String detailUrl) {
		pbLoading.setVisibility(View.VISIBLE);
		new Thread("transfer-first-url") {
			@Override
			public void run() {
				// Fetched off the main thread; an empty result makes showBook report the book as
				// unusable.
				final String firstUrl = ScholarshipParser.getFirstUrl(detailUrl);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!isAdded()) {
							return;
						}
						pbLoading.setVisibility(View.GONE);
						// Set only after the fragment is known to be added, so a late answer does
						// not change a removed fragment.
						transferUrl = firstUrl;
						// A page count from the arguments is kept; otherwise it is read from the
						// pages parameter of the first-page link.
						if (StringUtils3.isEmpty(pageNum) && !StringUtils3.isEmpty(firstUrl)) {
							pageNum = CoverDownloader.getParam(firstUrl, "pages");
						}
						showBook();
					}
				});
			}
		}.start();
	}

	/** Shows the page count and offers the whole book as the range; refuses a book without one. */
	private void showBook() {
		// The link is checked before the page count, so a book without a link shows unusable even
		// if a count was given.
		if (StringUtils3.isEmpty(transferUrl)) {
			tvPageCount.setText(ResourceUtil.getStringId(context, "lib_resource_unusable"));
			return;
		}
		// A count that parses below 1 shows a failure text and leaves submit as it was.
		if (StringUtils3.parseInt(pageNum) < 1) {
			tvPageCount.setText(ResourceUtil.getStringId(context, "lib_resource_get_book_page_num_failed"));
			return;
		}
		tvPageCount.setText(getString(ResourceUtil.getStringId(context, "lib_transfer_page_count"), pageNum));
		// The whole book, from 1 to pageNum, is offered as the default range.
		etFromPage.setText("1");
		etToPage.setText(pageNum);
		btnSubmit.setEnabled(true);
	}

	private void submit() {
		int total = StringUtils3.parseInt(pageNum);
		int from = StringUtils3.parseInt(etFromPage.getText().toString());
		int to = StringUtils3.parseInt(etToPage.getText().toString());
		final String email = etEmail.getText().toString().trim();
		// Example: with pageNum 120, the ranges 1 to 120 and 30 to 30 pass, while 0 to 5, 50 to 40
		// and 100 to 130 are refused with a message naming the count.
		if (from < 1 || to < from || to > total) {
			Toast.makeText(context, getString(ResourceUtil.getStringId(context, "lib_transfer_page_invalid"), pageNum), Toast.LENGTH_SHORT).show();
			return;
		}
		// The address must match Android's e-mail pattern before anything is sent.
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			Toast.makeText(context, ResourceUtil.getStringId(context, "lib_transfer_email_invalid"), Toast.LENGTH_SHORT).show();
			return;
		}
		// getTransferUrl turns the first-page link into the delivery base, to which the range and
		// the encoded address are appended.
		final String url = ScholarshipParser.getTransferUrl(transferUrl)
				+ "&frompage=" + from + "&endpage=" + to + "&email=" + CoverDownloader.encodeParamter(email);
		// Disabled until the answer arrives so a second tap cannot send the same delivery twice;
		// it is enabled again only on failure.
		btnSubmit.setEnabled(false);
		pbLoading.setVisibility(View.VISIBLE);
		new Thread("transfer-submit") {
			@Override
			public void run() {
				final ScholarshipResult result = ScholarshipParser.documentTransfer(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The service's message is shown before the added check, so the user sees
						// it even after the fragment was removed.
						Toast.makeText(context, result.getMsg(), Toast.LENGTH_LONG).show();
						if (!isAdded()) {
							return;
						}
						pbLoading.setVisibility(View.GONE);
						// Only state 0 counts as accepted; any other state keeps the form open for
						// another try.
						if (result.getCode() == STATE_SENT) {
							// The address is kept for the next delivery.
							ScholarshipActionCallback callback = ScholarshipManager.getInstance().getScholarshipActionCallback();
							callback.completeEmail(email);
							// RESULT_OK tells the activity that opened this screen that the
							// delivery was accepted.
							getActivity().setResult(Activity.RESULT_OK);
							getActivity().finish();
						} else {
							btnSubmit.setEnabled(true);
						}
					}
				});
			}
		}.start();
	}
}
