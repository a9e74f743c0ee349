/*
 * Builds the bar at the bottom of an activity's screen and the dialogs it opens. The constructor
 * finds three buttons in the host layout, gives them reshaped labels and a bold font from the
 * app's assets, and wires them up: settings starts the Setting activity, while about and exit both
 * go through customDialog. customDialog makes a new borderless, transparent, full-width dialog on
 * each call and keeps the latest one in cntDialog. The host must already have called
 * setContentView with a layout that holds these buttons before it constructs a Footer.
 */
package valdavio.hazratemohammad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Footer {
	/**
	 * Type codes passed to customDialog; only these two values fill the dialog with content.
	 */
	private static final int ABOUT_DIALOG = 1;
	private static final int EXIT_DIALOG = 2;
	private Activity mActivity;
	private Typeface mTypeFace;
	/**
	 * Latest dialog shown; each customDialog call replaces it without dismissing the earlier one.
	 */
	private Dialog cntDialog;

	/**
	 * The context must be an Activity, because it is cast and then used to find views; any other
	 * context fails the cast with a ClassCastException.
	 */
	public Footer(Context ctx) {
		mActivity = (Activity) ctx;
		// Loaded once here and reused for the three buttons and for every dialog text this
		// instance builds.
		mTypeFace = Typeface.createFromAsset(mActivity.getAssets(),
				"AdobeArabic-Bold.ttf");

		Button btn_setting = (Button) mActivity.findViewById(R.id.btn_setting);
		Button btn_about = (Button) mActivity.findViewById(R.id.btn_about);
		Button btn_exit = (Button) mActivity.findViewById(R.id.btn_exit);

		btn_setting.setText(PersianReshape.reshape(mActivity.getResources()
				.getString(R.string.optionmenusetting)));
		btn_about.setText(PersianReshape.reshape(mActivity.getResources()
				.getString(R.string.about)));
		btn_exit.setText(PersianReshape.reshape(mActivity.getResources()
				.getString(R.string.exit)));

		btn_setting.setTypeface(mTypeFace);
		btn_about.setTypeface(mTypeFace);
		btn_exit.setTypeface(mTypeFace);
		btn_setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(mActivity, Setting.class);
				mActivity.startActivity(intent);
			}
		});
		btn_about.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				customDialog(ABOUT_DIALOG);
			}
		});

		btn_exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				customDialog(EXIT_DIALOG);
			}
		});
	}

	/**
	 * Builds and shows a new dialog for the given type. Both branches request no title before
	 * setContentView, because Android needs window features set before content. They then make the
	 * window full screen, full width and wrap-content high, with a transparent background, and let
	 * the user close it with back or an outside touch. A type that matches neither constant skips
	 * both branches but still shows the bare dialog.
	 */
	public void customDialog(int type) {

		final Dialog dialog = new Dialog(mActivity);
		switch (type) {
		case ABOUT_DIALOG:
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		    dialog.setCancelable(true);
		    dialog.setCanceledOnTouchOutside(true);
			// These lookups run on the dialog, not the activity, because the views belong to the
			// dialog layout set just above.
			TextView dialog_txt = (TextView) dialog.findViewById(R.id.dialog_txt);
			TextView dialog_txt1 = (TextView) dialog.findViewById(R.id.dialog_txt1);
			TextView dialog_txt2 = (TextView) dialog.findViewById(R.id.dialog_txt2);
			TextView dialog_txt3 = (TextView) dialog.findViewById(R.id.dialog_txt3);
			TextView dialog_txt4 = (TextView) dialog.findViewById(R.id.dialog_txt4);
			TextView dialog_txt5 = (TextView) dialog.findViewById(R.id.dialog_txt5);
			dialog_txt.setTypeface(mTypeFace);
			dialog_txt1.setTypeface(mTypeFace);
			dialog_txt2.setTypeface(mTypeFace);
			dialog_txt3.setTypeface(mTypeFace);
			dialog_txt4.setTypeface(mTypeFace);
			dialog_txt5.setTypeface(mTypeFace);
			// The six about texts are string resources parsed as HTML, so any markup in them is
			// rendered rather than shown as text.
			dialog_txt.setText(Html.fromHtml(mActivity.getResources().getString(R.string.txt_bonyadfateh)));
			dialog_txt1.setText(Html.fromHtml(mActivity.getResources().getString(R.string.txt_customer)));
			dialog_txt2.setText(Html.fromHtml(mActivity.getResources().getString(R.string.txt_hagholsite)));
			dialog_txt3.setText(Html.fromHtml(mActivity.getResources().getString(R.string.txt_fatehsite)));
			dialog_txt4.setText(Html.fromHtml(mActivity.getResources().getString(R.string.txt_producer)));
			dialog_txt5.setText(Html.fromHtml(mActivity.getResources().getString(R.string.txt_sunwaysite)));
			break;
		case EXIT_DIALOG:
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.exit);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		    dialog.setCancelable(true);
		    dialog.setCanceledOnTouchOutside(true);
			TextView dialog_t = (TextView) dialog.findViewById(R.id.dialog_t);
			dialog_t.setTypeface(mTypeFace);
			ImageButton dialog_btn_no = (ImageButton) dialog.findViewById(R.id.dialog_btn_no);
			ImageButton dialog_btn_yes = (ImageButton) dialog.findViewById(R.id.dialog_btn_yes);
			LinearLayout dialog_layout_btns = (LinearLayout) dialog.findViewById(R.id.dialog_layout_btns);

			// Unlike the about texts, the exit prompt is reshaped instead of parsed as HTML, and
			// it gets a fixed size of 18 rather than the user's font setting.
			dialog_t.setText(PersianReshape.reshape(mActivity.getResources()
					.getString(R.string.txt_exitnotefication)));
			dialog_t.setTextSize(18);
			// The button row is set visible here, whatever visibility the exit layout gives it.
			dialog_layout_btns.setVisibility(LinearLayout.VISIBLE);
			dialog_btn_yes.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// CLEAR_TOP brings back an existing MenuActivity in the task and finishes the
					// activities above it; EXIT is passed as true for that activity to read.
					Intent intent = new Intent(mActivity, MenuActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("EXIT", true);
					// Dismissed first, so the dialog does not outlive the activity that CLEAR_TOP finishes.
					dialog.dismiss();
					mActivity.startActivity(intent);
				}
			});
			dialog_btn_no.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			break;
		}
		// Keeps a reference, so the latest dialog is still reachable after this method returns.
		cntDialog = dialog;
		cntDialog.show();
	}
}
