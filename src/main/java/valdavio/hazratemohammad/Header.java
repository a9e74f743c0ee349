/*
 * Sets up the title area at the top of an activity's layout, showing its text and image views, and
 * later resizes the title to the stored font-size preference. The host layout must contain
 * txt_title and img_title before construction.
 */
package valdavio.hazratemohammad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;

public class Header {
	private Activity mActivity;
	private boolean txt_title_visible = true;
	private boolean img_title_visible = true;

	Integer FontSize = 16;

	private TextViewPlus txt_title;

	/**
	 * Both flags start true, so this form always shows the reshaped title and the image, with the
	 * default typeface and size.
	 */
	public Header(Context mContext, String title) {
		mActivity = (Activity) mContext;
		txt_title = (TextViewPlus) mActivity.findViewById(R.id.txt_title);

		ImageView img_title = (ImageView) mActivity.findViewById(R.id.img_title);
		txt_title.setVisibility(TextViewPlus.GONE);
		img_title.setVisibility(ImageView.GONE);
		if (txt_title_visible) {
			txt_title.setVisibility(TextViewPlus.VISIBLE);
			txt_title.setText(PersianReshape.reshape(title));
		}
		if (img_title_visible) {
			img_title.setVisibility(ImageView.VISIBLE);
		}
	}

	/**
	 * Sets the typeface and the preference size but no text, so RefreshSize leaves the size alone
	 * while the title stays empty.
	 */
	public Header(Context mContext, boolean img, boolean txt) {
		mActivity = (Activity) mContext;
		FontSize = Function.GetFontSize(mActivity);
		Typeface mTypeFace = Typeface.createFromAsset(mActivity.getAssets(),
				"AdobeArabic-Bold.ttf");
		txt_title = (TextViewPlus) mActivity.findViewById(R.id.txt_title);
		ImageView img_title = (ImageView) mActivity.findViewById(R.id.img_title);
		txt_title_visible = txt;
		img_title_visible = img;
		txt_title.setTypeface(mTypeFace);
		txt_title.setTextSize(FontSize);
		if (img_title_visible) {
			img_title.setVisibility(ImageView.VISIBLE);
		} else {
			img_title.setVisibility(ImageView.GONE);
		}
		if (txt_title_visible) {
			txt_title.setVisibility(TextViewPlus.VISIBLE);
		} else {
			txt_title.setVisibility(TextViewPlus.GONE);
		}
	}

	public void RefreshSize() {
		if (txt_title.length() > 0) {
			FontSize = Function.GetFontSize(mActivity);
			txt_title.setTextSize(FontSize);
		}
	}
}
