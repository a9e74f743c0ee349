/*
 * Lists audio tracks from a JSON list of MusicItem entries. Each row shows either a download
 * button or a play button, depending on whether the file is already stored. The constructor loads
 * the list the same way the image grid does. When online it downloads the list and caches it in a
 * hidden .list file; when offline it reads that cache; when there is no usable cache it falls back
 * to a network dialog. Rows are ViewHolders whose buttons download a track through Download and
 * then hand its name to the MusicPlayer activity for playback.
 */
package valdavio.hazratemohammad.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import valdavio.hazratemohammad.ILoader;
import valdavio.hazratemohammad.MusicItem;
import valdavio.hazratemohammad.MusicPlayer;
import valdavio.hazratemohammad.MyActivity;
import valdavio.hazratemohammad.R;
import valdavio.hazratemohammad.TextViewPlus;
import valdavio.hazratemohammad.utils.Download;
import valdavio.hazratemohammad.utils.DownloadFile;
import valdavio.hazratemohammad.utils.NetWorkCheking;

public class MusicListAdapter extends BaseAdapter {

	private MusicPlayer activity;
	/**
	 * Static, so every instance shares the inflater set by the most recent constructor.
	 */
	private static LayoutInflater inflater = null;

	private String Url = "http://www.app-content.example/h_mohammad_sound.txt";
	public MusicListAdapter(MusicPlayer a) {

		activity = a;
		 // Starts empty, so the list can be drawn before loading ends. The loader later replaces
		 // the whole array, and Gson can leave it null, which getCount treats as zero.
		 data = new MusicItem[] { };
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		MyActivity.CurrentActivity.BeginLoad(new ILoader() {

			@Override
			public void OnStart() {
				final Gson gson = new Gson();
				File sunDir;
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					sunDir = new File(Environment.getExternalStorageDirectory(),
							"AppStudio/HazrateMohammad/music");
					
				} else {
					sunDir = MyActivity.CurrentActivity.getCacheDir();
				}
				
				if (!sunDir.exists()) {
					sunDir.mkdirs();
				}
				// A download rewrites this cache. If parsing it yields null, the user is sent to
				// the network dialog.
				final File listFile = new File(sunDir.getPath() + "/.list");
				if (NetWorkCheking
						.isInternetAvailable(MyActivity.CurrentActivity)) {
					data = gson.fromJson(LoadFromWeb(listFile),
							MusicItem[].class);
					MyActivity.CurrentActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							notifyDataSetChanged();
						}
					});
				} else {
					if (listFile.exists()){
						try {
							FileReader r = new FileReader(listFile);
							data = gson.fromJson(r, MusicItem[].class);
							r.close();
							if (data == null){
								ForceInternet(gson, listFile);
							}else{	MyActivity.CurrentActivity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									notifyDataSetChanged();
								}
							});
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}else{
						ForceInternet(gson, listFile);
					}
				}
			}
			private void ForceInternet(final Gson gson, final File listFile) {
				MyActivity.CurrentActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						NetWorkCheking n = new NetWorkCheking();
						n.netDialog(new Runnable() {
							@Override
							public void run() {
								data = gson.fromJson(LoadFromWeb(listFile),
										MusicItem[].class);
								MyActivity.CurrentActivity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										notifyDataSetChanged();
									}
								});
							}
						});
					}
				});
			}
		});
	}

	private MusicItem[] data;

	private Integer fontsize = 16;

	/**
	 * Replaces the cache file with the downloaded text and returns that text; a write error is
	 * only logged.
	 */
	private String LoadFromWeb(File listFile) {
		final String json = DownloadFile.getUrl(Url);
		
		if(listFile.exists()){
			listFile.delete();
		}
		try {
			FileWriter file = new FileWriter(listFile, true);
			file.write(json);
			file.flush();
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public int getCount() {
		return data == null? 0:data.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the MusicItem; getView reads items straight from data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View row = convertView;
		// Listeners are attached only once, when the holder is created. They read model at click
		// time, so a recycled row acts on the item set by its latest SetModel.
		if (row == null) {
			holder = new ViewHolder(activity);
			row = inflater.inflate(R.layout.music_item, null);
			holder.btnPlay = (ImageButton) row.findViewById(R.id.btnPlay);
			holder.btnPlayNot = (ImageButton) row.findViewById(R.id.btnPlayNot);
			holder.name = (TextViewPlus) row.findViewById(R.id.musicTitle);
			
			holder.SetOnClick();
			
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		
		holder.SetModel(data[position]);
		return row;
	}

	/**
	 * run() is the play button's action, and run(item) the callback handed to Download for the
	 * item downloaded. Either way the item's row switches to the play state and playback starts on
	 * the UI thread.
	 */
	public static class ViewHolder implements Runnable {
		public TextViewPlus name;
		public ImageButton btnPlayNot;
		public ImageButton btnPlay;
		private MusicPlayer player;
		public MusicItem model;
		
		public ViewHolder(MusicPlayer activity){
			player = activity;
		}
		private void SetOnClick(){
			
			btnPlayNot.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!NetWorkCheking.isInternetAvailable(MyActivity.CurrentActivity)) {
						NetWorkCheking nt = new NetWorkCheking();
						nt.netDialog(new Runnable() {
							@Override
							public void run() {
								DownloadFile();
							}
						});
					} else {
						DownloadFile();
					}
				}
			});
			
			btnPlay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					run();
				}
			});
		}
		
		/**
		 * Accepts only relative names with no .. segment, splitting on either slash. songs/a.mp3
		 * passes, while /a.mp3, ../a.mp3, a\..\b.mp3 and null fail.
		 */
		private static boolean isRelativeName(String name) {
			if (name == null || new File(name).isAbsolute()) {
				return false;
			}
			for (String part : name.split("[/\\\\]")) {
				if (part.equals("..")) {
					return false;
				}
			}
			return true;
		}

		/**
		 * The item is captured before the download starts, because model changes if the row is
		 * recycled meanwhile. The callback then plays the track that was actually downloaded.
		 */
		private void DownloadFile() {
			if (!isRelativeName(model.realName)) {
				return;
			}
			final MusicItem item = model;
			Download dl = new Download();
			dl.startDownload(model.link, model.realName, new Runnable() {
				public void run() {
					ViewHolder.this.run(item);
				}
			});
		}
		public void SetModel(MusicItem  model){
			this.model = model;
			this.name.setText(model.name);
			
			// Button visibility follows whether Download already has the file, so a row shows
			// download or play, never both.
			if (Download.CheckFileExist(model.realName)) {
				btnPlayNot.setVisibility(View.GONE);
				btnPlay.setVisibility(View.VISIBLE);
			} else {
				btnPlayNot.setVisibility(View.VISIBLE);
				btnPlay.setVisibility(View.GONE);
			}
		}

		public void run() {
			run(model);
		}

		/**
		 * The row may have been recycled to another item while item downloaded; its buttons then
		 * stay as SetModel set them for that item.
		 */
		private void run(final MusicItem item) {
			MyActivity.CurrentActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (model == item) {
						btnPlay.setVisibility(View.VISIBLE);
						btnPlayNot.setVisibility(View.GONE);
					}
					player.startPlay(item.realName);
				}
			});
		}
	}
}
