package elearning.base.framework.ui.tabview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import java.util.List;

/**
 * The row of tabs at the bottom of the main screen. Pressing a tab marks it pressed and reports
 * its id to the OnTabChangedListener.
 */
public class TabItemContainer extends LinearLayout {

	public interface OnTabChangedListener {
		void changed(int tabItemId);
	}

	private OnTabChangedListener onTabChangedListener;
	/** Id of the pressed tab, -1 before any tab is pressed. */
	private int pressedId = -1;

	public TabItemContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundResource(R.color.ui_tab_bg);
	}

	public void setOnTabChangedListener(OnTabChangedListener listener) {
		onTabChangedListener = listener;
	}

	/**
	 * Builds one tab per item, then presses the tab that was pressed before, or the first tab when
	 * that one is gone.
	 */
	public void init(List<TabItem> tabItems) {
		removeAllViews();
		int iconSize = getResources().getDimensionPixelSize(R.dimen.ui_tab_icon_size);
		int toPress = -1;
		for (final TabItem tabItem : tabItems) {
			TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ui_tab_item, this, false);
			tab.setText(tabItem.title);
			if (tabItem.iconRes != 0) {
				// Icons of any size are drawn at one size above the title.
				Drawable icon = getResources().getDrawable(tabItem.iconRes);
				icon.setBounds(0, 0, iconSize, iconSize);
				tab.setCompoundDrawables(null, icon, null, null);
			}
			tab.setTag(tabItem.id);
			tab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setPressed(tabItem.id);
				}
			});
			addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

			if (toPress == -1 || tabItem.id == pressedId) {
				toPress = tabItem.id;
			}
		}
		if (toPress != -1) {
			setPressed(toPress);
		}
	}

	public void setPressed(int tabItemId) {
		pressedId = tabItemId;
		for (int i = 0; i < getChildCount(); i++) {
			View tab = getChildAt(i);
			tab.setSelected(((Integer) tab.getTag()) == tabItemId);
		}
		onTabChangedListener.changed(tabItemId);
	}
}
