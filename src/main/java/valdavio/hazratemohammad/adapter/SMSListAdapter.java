/*
 * Shows text messages from a string array, each row with a numbered title and two share buttons.
 * The caller passes the display text, the raw text used for sharing and a font size. It also sets
 * objItemType, which picks one of three row layouts and title strings. The adapter itself is the
 * click listener for every share button. Each button's tag holds its row's ViewHolder, and onClick
 * uses that holder's raw text to build either an SMS intent or a chooser of sharing apps.
 */
package valdavio.hazratemohammad.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import valdavio.hazratemohammad.PersianReshape;
import valdavio.hazratemohammad.R;
import valdavio.hazratemohammad.TextViewPlus;
import valdavio.hazratemohammad.utils.ShareContent;

public class SMSListAdapter extends BaseAdapter implements View.OnClickListener {

	public static class ViewHolder {

		/**
		 * Raw text of the bound message, read by onClick when sharing.
		 */
		public String textValue;
		public TextViewPlus title;
		public TextViewPlus content;
		public ImageButton btnShare;
		public ImageButton btnShareApp;
	}

	public static enum itemType {
		smsVeladat, smsRehlat, smsHadis
	};

	private String[] data;
	private Activity activity;
	private String[] unRData;

	/**
	 * Static, so all instances share it, and each new constructor replaces it.
	 */
	private static LayoutInflater inflater = null;
	private Integer fontsize = 16;

	/**
	 * Must be set before the first getView, because switching on a null value throws. Recycled
	 * rows keep the layout they were inflated with, so the type must not change while rows exist.
	 */
	public itemType objItemType;

	/**
	 * d and rdata are indexed by the same position, so rdata needs at least as many entries as d;
	 * getCount counts only d.
	 */
	public SMSListAdapter(Activity a, String[] d, Integer fontsize,
			String[] rdata) {
		this.fontsize = fontsize;
		activity = a;
		data = d;
		unRData = rdata;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return data.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View row = convertView;
		if (row == null) {
			holder = new ViewHolder();
			// All three cases look up the same view ids; only the inflated layout differs.
			switch (objItemType) {
			case smsVeladat:

				row = inflater.inflate(R.layout.sms_item_veladat, null);
				holder.title = (TextViewPlus) row.findViewById(R.id.smstitle);
				holder.content = (TextViewPlus) row.findViewById(R.id.smstext);
				holder.btnShare = (ImageButton) row.findViewById(R.id.btnShare);
				holder.btnShareApp = (ImageButton) row
						.findViewById(R.id.btnShareApp);
				break;
			case smsRehlat:
				row = inflater.inflate(R.layout.sms_item_rehlat, null);
				holder.title = (TextViewPlus) row.findViewById(R.id.smstitle);
				holder.content = (TextViewPlus) row.findViewById(R.id.smstext);
				holder.btnShare = (ImageButton) row.findViewById(R.id.btnShare);
				holder.btnShareApp = (ImageButton) row
						.findViewById(R.id.btnShareApp);
				break;
			case smsHadis:
				row = inflater.inflate(R.layout.sms_item_hadis, null);
				holder.title = (TextViewPlus) row.findViewById(R.id.smstitle);
				holder.content = (TextViewPlus) row.findViewById(R.id.smstext);
				holder.btnShare = (ImageButton) row.findViewById(R.id.btnShare);
				holder.btnShareApp = (ImageButton) row
						.findViewById(R.id.btnShareApp);
				break;
			}

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		// Titles number rows from one: position 0 gets the label string followed by 1. Content is
		// parsed as HTML for display, while textValue keeps the raw string.
		switch (objItemType) {
		case smsVeladat:
			holder.title.setText(PersianReshape.reshape(activity.getResources()
					.getString(R.string.payamak) + (position + 1)));
			holder.content.setText(Html.fromHtml(data[position]));
			holder.textValue = unRData[position];
			holder.title.setTextSize(fontsize);
			holder.content.setTextSize(fontsize);

			// Each button's tag is reset on every bind, so a recycled button points at this
			// holder, whose textValue was just updated.
			holder.btnShare.setOnClickListener(this);
			holder.btnShare.setTag(holder);

			holder.btnShareApp.setOnClickListener(this);
			holder.btnShareApp.setTag(holder);

			break;
		case smsRehlat:
			holder.title.setText(PersianReshape.reshape(activity.getResources()
					.getString(R.string.payamak) + (position + 1)));
			holder.content.setText(Html.fromHtml(data[position]));
			holder.textValue = unRData[position];
			holder.title.setTextSize(fontsize);
			holder.content.setTextSize(fontsize);

			holder.btnShare.setOnClickListener(this);
			holder.btnShare.setTag(holder);

			holder.btnShareApp.setOnClickListener(this);
			holder.btnShareApp.setTag(holder);
			break;
		case smsHadis:
			holder.title.setText(PersianReshape.reshape(activity.getResources()
					.getString(R.string.hadis) + (position + 1)));
			holder.content.setText(Html.fromHtml(data[position]));
			holder.textValue = unRData[position];
			holder.title.setTextSize(fontsize);
			holder.content.setTextSize(fontsize);

			holder.btnShare.setOnClickListener(this);
			holder.btnShare.setTag(holder);

			holder.btnShareApp.setOnClickListener(this);
			holder.btnShareApp.setTag(holder);
			break;
		default:
			break;

		}
		return row;
	}

	@Override
	public void onClick(View v) {
		ViewHolder holder;

		// Buttons are told apart by id. Both share paths first turn textValue from HTML into plain
		// text.
		switch (v.getId()) {
		case R.id.btnShare:

			holder = (ViewHolder) v.getTag();

			activity.startActivity(new ShareContent().SendSMS(Html.fromHtml(
					holder.textValue).toString()));
			break;
		case R.id.btnShareApp:
			holder = (ViewHolder) v.getTag();
			// The share intent is wrapped in a chooser titled with the share string.
			activity.startActivity(Intent.createChooser(new ShareContent()
					.ShareToApps(Html.fromHtml(holder.textValue).toString()),
					activity.getResources().getString(R.string.share)));
			break;
		default:
			break;
		}

	}
}
