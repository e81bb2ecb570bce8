/*
 * Inflates its layout into this RelativeLayout, keeps the five child views and sends every click
 * and text edit to one ElementPressedListener. The buttons share a single onClick that tells them
 * apart by reference, and the edit field reports through a TextWatcher. updateTitleBar rewrites
 * the text and visibility of each element from a TitleBarStyle, so one bar can serve pages with
 * different styles.
 */
package elearning.base.framework.ui.titlebar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

/**
 * The app's own title bar: back button, title, edit field, drop-down button and right button,
 * shown as a TitleBarStyle says. Presses and edits go to the ElementPressedListener.
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener {

	/**
	 * One listener receives all four kinds of event; editChanged comes from TextWatcher, which
	 * also fires when the text is set in code, not only when it is typed.
	 */
	public interface ElementPressedListener {
		void leftPressed();

		void rightPressed();

		void dropPressed();

		void editChanged(CharSequence s);
	}

	private Button leftButton;
	private TextView titleText;
	private EditText editText;
	private Button dropButton;
	private Button rightButton;

	private ElementPressedListener elementPressedListener;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.color.ui_titlebar_bg);
		// Keeps the bar at least this tall even when updateTitleBar hides every element.
		setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.ui_titlebar_height));
		// Inflating with this as the root attaches the layout's views to the bar, so the
		// findViewById calls below must come after it.
		LayoutInflater.from(context).inflate(R.layout.ui_title_bar, this);

		leftButton = (Button) findViewById(R.id.titlebar_left);
		titleText = (TextView) findViewById(R.id.titlebar_title);
		editText = (EditText) findViewById(R.id.titlebar_edit);
		dropButton = (Button) findViewById(R.id.titlebar_drop);
		rightButton = (Button) findViewById(R.id.titlebar_right);

		// Only the three buttons are click targets; the edit field reports through the watcher
		// below.
		leftButton.setOnClickListener(this);
		dropButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Text changes before a listener is set are dropped, like presses.
				if (elementPressedListener != null) {
					elementPressedListener.editChanged(s);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setElementPressedListener(ElementPressedListener listener) {
		elementPressedListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Presses before a listener is set are dropped.
		if (elementPressedListener == null) {
			return;
		}
		// Views are compared by identity, so a click from any other view does nothing.
		if (v == leftButton) {
			elementPressedListener.leftPressed();
		} else if (v == rightButton) {
			elementPressedListener.rightPressed();
		} else if (v == dropButton) {
			elementPressedListener.dropPressed();
		}
	}

	/**
	 * Every element's state is set on each call, so nothing is left over from the previous page's
	 * style; the style must not be null.
	 */
	public void updateTitleBar(TitleBarStyle titleBarStyle) {
		leftButton.setVisibility(titleBarStyle.showBack ? View.VISIBLE : View.GONE);

		titleText.setText(titleBarStyle.title);
		// The title and the edit field are exclusive: with showEdit true the title is hidden and
		// the field shown.
		titleText.setVisibility(titleBarStyle.showEdit ? View.GONE : View.VISIBLE);
		editText.setVisibility(titleBarStyle.showEdit ? View.VISIBLE : View.GONE);

		// The arrow marks the button as a drop-down; dropText "All" shows "All ▼".
		dropButton.setText(titleBarStyle.dropText + " ▼");
		dropButton.setVisibility(titleBarStyle.dropText != null ? View.VISIBLE : View.GONE);

		rightButton.setText(titleBarStyle.rightText);
		rightButton.setVisibility(titleBarStyle.rightText != null ? View.VISIBLE : View.GONE);
	}
}
