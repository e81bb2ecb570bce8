/*
 * Shows a font and display panel inside the reader's root layout, with a brightness slider, font
 * size decrease and increase buttons and four wallpaper swatches. setPanelInfo must supply the
 * activity and root before show_ can build the panel. runFont asks the application to show the
 * panel when it is absent or gone, then highlights the swatch of the saved wallpaper. Swatch
 * clicks write the wallpaper option and repaint at once, while font size clicks only set
 * isFondChanged, so hide_ rebuilds page numbers once rather than after every click.
 */
package org.geometerplus.android.fbreader;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.options.ColorProfile;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.ui.android.R;

final class FontPopup extends ZLApplication.PopupPanel implements View.OnClickListener {
	final static String ID = "FontPopup";
	private volatile FBReader myActivity;
	private volatile RelativeLayout myRoot;
	private volatile NavigationWindow myWindow;
	// set when the font size changes, so page numbers are recomputed on hide
	boolean isFondChanged = false;
	/**
	 * Holds the swatches in index order 0 to 3. bgImgName, bgImgId and bgSelectImgId are indexed
	 * by the same numbers, so all three arrays must keep this length and order.
	 */
	private List<ImageView> imgViewList = new ArrayList<ImageView>();
	private String[] bgImgName = {
			"wallpapers/white.png",
			"wallpapers/yellow.png",
			"wallpapers/green.png",
			"wallpapers/black.png"
	};
	private int[] bgImgId = {
			R.drawable.background_light_white,
			R.drawable.background_light_yellow,
			R.drawable.background_light_green,
			R.drawable.backgroung_light_black
	};
	private int[] bgSelectImgId = {
			R.drawable.select_background_white,
			R.drawable.select_background_light_yellow,
			R.drawable.select_background_light_green,
			R.drawable.select_backgroung_black
	};
	final ColorProfile profile = new ViewOptions().getColorProfile();
	private final FBReaderApp myFBReader;
	
	FontPopup(FBReaderApp fbreader) {
		super(fbreader);
		myFBReader = fbreader;
	}

    public void setPanelInfo(FBReader activity, RelativeLayout root) {
            myActivity = activity;
            myRoot = root;
    }
    public void runFont(){
    	if (myWindow == null || myWindow.getVisibility() == View.GONE) {
    		Application.showPopup(ID); 
    		// With false, the swatch matching the saved wallpaper gets its selected image.
    		setCurBgHide(false);
    	}
    }
    private void createPanel(FBReader activity, RelativeLayout root) {
		// Rebuilds only when no panel exists yet or the activity changed, so repeated shows reuse
		// the same views and listeners.
		if (myWindow == null || activity != myWindow.getContext()) {
			activity.getLayoutInflater().inflate(R.layout.font_setting, root);
			myWindow = (NavigationWindow) root.findViewById(R.id.font_setting);

			SeekBar seekBar = (SeekBar) myWindow.findViewById(R.id.seekbar);
			seekBar.setProgress(myFBReader.getViewWidget().getScreenBrightness());
			fontDecrease = (TextView) myWindow.findViewById(R.id.font_decrease);
			fontIncrease = (TextView) myWindow.findViewById(R.id.font_increase);
			
			// Cleared before re-adding, so a rebuild for a new activity does not keep swatches
			// from the old layout next to the new ones.
			imgViewList.clear();
			setupImageview(R.id.bg_white, 0);
			setupImageview(R.id.bg_yellow, 1);
			setupImageview(R.id.bg_green, 2);
			setupImageview(R.id.bg_black, 3);
			
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Brightness is applied only when the finger lifts, not on each progress step.
					myFBReader.getViewWidget().setScreenBrightness(seekBar.getProgress());
				}
					
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {					
				}
					
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {				
				}
			});
			fontDecrease.setOnClickListener(this);
			fontIncrease.setOnClickListener(this);
		}
    }
    
	private void setupImageview(int imageviewId, int tagId) {
		ImageView bgImg = (ImageView) myWindow.findViewById(imageviewId);
		bgImg.setOnClickListener(this);
		// Replaces the layout ID with the array index, because onClick and setCurBgHide read getId
		// as an index from 0 to 3.
		bgImg.setId(tagId);
		imgViewList.add(bgImg);
	}
	
	public String getId() {
		return ID;
	}

	@Override
	protected void update() {
	}

	@Override
	protected void show_() {
		if (myActivity != null) {
			createPanel(myActivity, myRoot);
		}
		if (myWindow != null) {
			myWindow.show();
		}
		isFondChanged = false;
	}

	@Override
	protected void hide_() {
		// Page numbers change with the font size, so they are reset, the cache keyed by the book
		// title is cleared, and they are computed again.
		if(isFondChanged){
			myFBReader.getTextView().initializePageNumber();
			ZLView.clearCache(myFBReader.Model.Book.getTitle());
			isFondChanged = false; 
			myFBReader.getTextView().computePageNumber();
		}
		
		if (myWindow != null) {
			myWindow.hide();
		}
	}
	private TextView fontDecrease;
	private TextView fontIncrease;

	public void onClick(View v) {
		if (v == fontDecrease) {
			myFBReader.runAction("decreaseFont");
			isFondChanged = true;
		} else if (v == fontIncrease) {
			myFBReader.runAction("increaseFont");
			isFondChanged = true;
		} else {
			// Must run before the option changes, because it finds the old swatch by comparing
			// against the still-stored name. Example: the stored value is yellow and black (ID 3)
			// is clicked. The yellow swatch gets its plain image, black gets its select image, and
			// the option becomes wallpapers/black.png.
			setCurBgHide(true);
			imgViewList.get(v.getId()).setImageResource(bgSelectImgId[v.getId()]);
			profile.WallpaperOption.setValue(bgImgName[v.getId()]);
			myFBReader.getViewWidget().reset();
			myFBReader.getViewWidget().repaint();
		}
	}
	
	/**
	 * true restores the plain image and false shows the selected one. Only a swatch whose name
	 * equals the current option is touched.
	 */
	private void setCurBgHide(boolean isHideCurBg) {
		for(ImageView imageview : imgViewList){
			if(bgImgName[imageview.getId()].equals(profile.WallpaperOption.getValue())){
				if(isHideCurBg){
					imageview.setImageResource(bgImgId[imageview.getId()]);
				} else {
					imageview.setImageResource(bgSelectImgId[imageview.getId()]);
				}
			}
		}
	}
}
