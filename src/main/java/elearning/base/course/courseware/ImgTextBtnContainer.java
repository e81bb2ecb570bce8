package elearning.base.course.courseware;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.common.config.features.model.ImgTextBtnInfo;
import elearning.base.framework.ui.CustomActivity;

/**
 * A heading over a grid of image-and-text buttons, one per ImgTextBtnInfo. A pressed button asks
 * the OnImgTextBtnClick listener, then opens its page in the activity when the listener agrees.
 */
public class ImgTextBtnContainer extends LinearLayout {

	public interface OnImgTextBtnClick {
		/** Returns true to open the button's page. */
		boolean onClick(ImgTextBtnInfo info);
	}

	private CustomActivity customActivity;
	private int columns;
	private OnImgTextBtnClick onImgTextBtnClick;

	public ImgTextBtnContainer(CustomActivity customActivity, int columns) {
		super(customActivity);
		this.customActivity = customActivity;
		this.columns = columns;
		setOrientation(LinearLayout.VERTICAL);
	}

	public void setOnImgTextBtnClickListener(OnImgTextBtnClick listener) {
		onImgTextBtnClick = listener;
	}

	/** Replaces what is shown with the heading and the buttons, columns to a row. */
	public void create(String title, ImgTextBtnInfo[] infos) {
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(customActivity);
		TextView titleView = (TextView) inflater.inflate(R.layout.itb_title, this, false);
		titleView.setText(title);
		addView(titleView);

		int iconSize = getResources().getDimensionPixelSize(R.dimen.itb_icon_size);
		LinearLayout row = null;
		for (int i = 0; i < infos.length; i++) {
			final ImgTextBtnInfo info = infos[i];
			if (i % columns == 0) {
				row = new LinearLayout(customActivity);
				row.setOrientation(LinearLayout.HORIZONTAL);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			TextView button = (TextView) inflater.inflate(R.layout.itb_button, row, false);
			button.setText(info.Text);
			if (info.Img != 0) {
				// Images of any size (plain colours too) are drawn at one size above the text.
				Drawable icon = getResources().getDrawable(info.Img);
				icon.setBounds(0, 0, iconSize, iconSize);
				button.setCompoundDrawables(null, icon, null, null);
			}
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onImgTextBtnClick == null || onImgTextBtnClick.onClick(info)) {
						customActivity.openNewPage(info.PageId);
					}
				}
			});
			row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Empty cells keep the buttons of a short last row as wide as the others.
		for (int i = infos.length; row != null && i % columns != 0; i++) {
			row.addView(new View(customActivity), new LayoutParams(0, 0, 1));
		}
	}
}
