/*
 * Lists the phone's contacts that belong to one account type, replaces their photos with matching
 * image files from external storage, and locks rows past set positions behind purchase, share and
 * rate prompts. onCreate starts a background scan of the photo folder, reads the contacts into
 * mListItemsContacts and adds one blank User per contact to Utils.VisitedList. When the scan
 * finishes on the main thread, modifyimages merges the photos and VisitedList is filled in
 * visitedOrder. ImageAdapter reads mListItemsContacts and the NEWIAPDATA flags each time it binds
 * a row. A repeating timer shows interstitial ads unless ads are turned off.
 */
package com.pelmeren;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FirstActivity extends BaseActivity {
	/**
	 * Preferences file "NEWIAPDATA" holding the buy10, buy20, buy50, buy100 and fbshare flags that
	 * getView checks; the Facebook click writes to the same file.
	 */
	SharedPreferences spdata;

	CounterClass mtimer;
	/**
	 * Filled by getNumber; the adapter counts and binds from this field, not from the list handed
	 * to its constructor.
	 */
	ArrayList<User> mListItemsContacts;
	/**
	 * Built on the background thread by getWhatsProfileImages and read afterwards by modifyimages
	 * on the main thread.
	 */
	ArrayList<WhatsppImages> mListProfile;
	List<String> ImageList;
	// string
	String profilePath, fileName,uid;
	String url;
	InterstitialAd interstitialAds;
	AdRequest adRequest1;
	String strPath;
	ProgressDialog mDialog;
	ArrayList<User> mTotalUser;
	/**
	 * Placeholder photo URI for contacts without a photo; getView spots it by the text
	 * "user_image" and shows the user_icon drawable instead.
	 */
	String noimage = "drawable/user_image";
	/**
	 * Shared by all rows and overwritten on every getView, so it only refers to the most recently
	 * bound row.
	 */
	TextView txtconName;
	SharePreference obj_pref;

	Button btnshare, btnrate, btnmoreapp,btn_removeads;

	List<String> it;
	ListView LView1;
	/**
	 * Indexes into mListItemsContacts; entry i says which contact fills slot i of
	 * Utils.VisitedList.
	 */
	List<Integer> visitedOrder;
	AdView adView;
	ProgressDialog pd;
	SharePreference mSharePreference;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1);
		profilePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/WhatsApp/Media/WhatsApp Profile Photos";
		// onPostExecute runs on the main thread only after onCreate returns, so getNumber and
		// visitedOrder below are ready before it reads them.
		new LoadProfilePhotos().execute();
		mSharePreference = new SharePreference(FirstActivity.this);
		mTotalUser = new ArrayList<User>();
		obj_pref = new SharePreference(FirstActivity.this);
		uid = obj_pref.get_user_id();
		
		Log.i("USERID", "USERID IS: "+uid);
		getNumber();
		// onPostExecute calls visitedOrder.get(i) for every contact index i, so the list needs
		// that many entries, each a valid contact index.
		visitedOrder = Utils.getlist(0, mListItemsContacts.size() - 1);
		
		// One blank entry per contact is appended so onPostExecute can later update the entries by
		// index.
		for (int i = 0; i < mListItemsContacts.size(); i++) {
			User mUser = new User();
			mUser.setNumber("");
			mUser.setName("");
			mUser.setPhotouri(null);
			Utils.VisitedList.add(mUser);
		}
		LView1 = (ListView) findViewById(R.id.list);

		adapter = new ImageAdapter(FirstActivity.this, mListItemsContacts);
		LView1.setAdapter(adapter);

		LView1.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(final AbsListView view,
					final int scrollState) {
			}

			@Override
			public void onScroll(final AbsListView view,
					final int firstVisibleItem, final int visibleItemCount,
					final int totalItemCount) {
				if (firstVisibleItem == 0) {
					final View v = LView1.getChildAt(0);
					final int offset = v == null ? 0 : v.getTop();
					if (offset == 0) {

					}
				} else if (totalItemCount - visibleItemCount == firstVisibleItem) {
					final View v = LView1
							.getChildAt(totalItemCount - 1);
					final int offset = v == null ? 0 : v.getTop();
					if (offset == 0) {

					}
				}
			}
		});

		adRequest1 = new AdRequest.Builder().build();

		interstitialAds = new InterstitialAd(FirstActivity.this);
		interstitialAds.setAdUnitId(getResources().getString(
				R.string.admob_interstial));

		interstitialAds.loadAd(adRequest1);

		// schedule timer
		mtimer = new CounterClass(100000000, 20000);
		mtimer.start();

		adView = (AdView) findViewById(R.id.adView);

		// Load an ad into the AdMob banner view.
		adView.loadAd(adRequest1);

		// A true getAds() means ads are turned off, both here and in onTick; INVISIBLE keeps the
		// banner's space in the layout.
		if (mSharePreference.getAds()) {
			adView.setVisibility(View.INVISIBLE);
		}
		spdata = getSharedPreferences("NEWIAPDATA", MODE_PRIVATE);
		pd = new ProgressDialog(FirstActivity.this);

	}

	ImageAdapter adapter;

	@Override
	protected void onRestart() {
		// Rebinding on return applies flags that a purchase, share or rate stored while away.
		adapter.notifyDataSetChanged();
		super.onRestart();
	}

	public class LoadProfilePhotos extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Keeps the returned dialog in mDialog so onPostExecute can dismiss it.
			mDialog = Utils.SetProgressBar(mDialog, FirstActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			getWhatsProfileImages(profilePath);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mDialog.dismiss();
			// Photos are merged before the copy below so VisitedList receives the replaced URIs.
			modifyimages();
			// once the photos are scanned, fill the visited list with the contacts in the shuffled visitedOrder
			for (int i = 0; i < mListItemsContacts.size(); i++) {
				Utils.VisitedList.get(i).setName(
						mListItemsContacts.get(visitedOrder.get(i)).getName());
				Utils.VisitedList.get(i).setNumber(
						mListItemsContacts.get(visitedOrder.get(i)).getNumber());
				Utils.VisitedList.get(i).setPhotouri(
						mListItemsContacts.get(visitedOrder.get(i)).getPhotouri());
			}
			adapter.notifyDataSetChanged();
		}
	}

	public class CounterClass extends CountDownTimer {
		public CounterClass(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

		}

		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		@Override
		public void onTick(long millisUntilFinished) {
			// Shows the loaded ad, then requests the next one so a later tick has one ready.
			if (!mSharePreference.getAds()) {
				interstitialAds.show();
				interstitialAds.loadAd(adRequest1);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops further ticks from using this activity's ad after it is destroyed.
		mtimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Ends the whole app process after finishing this activity.
		System.exit(0);

	}

	public void getNumber() {
		mListItemsContacts = new ArrayList<User>();
		
		// Selects phone rows whose raw contact account type equals the given value; a contact with
		// several numbers yields several rows and so several User entries.
		Cursor phones = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null,
				ContactsContract.RawContacts.ACCOUNT_TYPE + "= ?",
				new String[] { "com.whatsapp" },
				null);


		while (phones.moveToNext()) {
			String name = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String phoneNumber = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			User mListItem = new User();
			String thumnailurl = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
			String image_uri = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));

			// The thumbnail URI's path part is stored as a file path in the profile field.
			if (thumnailurl != null) {
				Uri myUri = Uri.parse(thumnailurl);
				File mFile = new File(myUri.getPath());
				System.out.println("url " + mFile.getAbsolutePath());
				mListItem.setProfile(mFile.getAbsolutePath());

			}

			mListItem.setName(name);
			mListItem.setNumber(phoneNumber);
			// Contacts without a photo get the noimage placeholder, so entries built here always
			// have a non-null photo URI.
			if (image_uri != null)
				mListItem.setPhotouri(Uri.parse(image_uri));
			else
				mListItem.setPhotouri(Uri.parse(noimage));
			mListItemsContacts.add(mListItem);
			System.out.println(".................." + phoneNumber);
		}
		phones.close();
	}

	@SuppressLint("InflateParams")
	public class ImageAdapter extends BaseAdapter {
		private Context context;

		/**
		 * Neither constructor keeps its list; getCount and getItem use the outer
		 * mListItemsContacts, so reassigning that field changes what the adapter shows.
		 */
		public ImageAdapter(Context context, List<String> list) {
			this.context = context;
		}

		public ImageAdapter(Context context2,
				ArrayList<User> mListItemsContacts2) {
			this.context = context2;
		}

		@Override
		public int getCount() {

			return mListItemsContacts.size();
		}

		@Override
		public User getItem(int position) {
			return mListItemsContacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Tiers are tested from the highest position down, and the first locked tier that matches
		 * wins. With no flags set, positions 0–4 show contacts, 5 is Rate, 6 is Share, 7–9 Buy Top
		 * 10, 10–19 Top 20, 20–49 Top 50 and 50 upward Top 100. Once buy10 is set, 7–9 fall
		 * through to the share test and show Share until fbshare is set.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (convertView == null)

			{
				// Recycled rows come back as they were, so every branch below sets the image, the
				// text and the click listener again.
				convertView = inflater.inflate(R.layout.tab1_row, null);

			}

			ImageView imageView = (ImageView) convertView.findViewById(R.id.img1);
			

			txtconName = (TextView) convertView.findViewById(R.id.txtname);
			
			// rows past each free limit become purchase, share or rate buttons
			if (position > 49
					&& spdata
							.getBoolean(
									"buy100", false) == false) {
				imageView.setImageResource(R.drawable.btn_rate);
				txtconName.setText("Buy Top 100 List");
				
				
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// buyIt runs when the dialog closes and reads CustomDialogClass.choice, so
						// whatever value the dialog leaves there picks the product;
						// setCancelable(false) blocks back-key and outside-touch dismissal.
						CustomDialogClass cdd = new CustomDialogClass(
								FirstActivity.this);
						cdd.show();
						cdd.setCancelable(false);
						cdd.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(final DialogInterface dialog) {
								buyIt();

							}
						});
					}
				});
			} else if (position > 19
					&& spdata
							.getBoolean(
									"buy50", false) == false) {
				imageView
						.setImageResource(R.drawable.btn_rate);
				txtconName.setText("Buy Top 50 List");
				
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CustomDialogClass cdd = new CustomDialogClass(
								FirstActivity.this);
						cdd.show();
						cdd.setCancelable(false);

						cdd.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(final DialogInterface dialog) {
								buyIt();
							}
						});
					}
				});

			} else if (position > 9
					&& spdata
							.getBoolean(
									"buy20", false) == false) {
				imageView.setImageResource(R.drawable.btn_rate);
				txtconName.setText("Buy Top 20 List");
				
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CustomDialogClass cdd = new CustomDialogClass(
								FirstActivity.this);
						cdd.show();
						// Only the Top 20 and Top 10 tiers give the dialog a transparent window
						// background.
						cdd.getWindow().setBackgroundDrawable(
								new ColorDrawable(android.graphics.Color.TRANSPARENT));

						cdd.setCancelable(false);

						cdd.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(final DialogInterface dialog) {
								buyIt();
							}
						});
					}
				});

			} else if (position > 6
					&& spdata
							.getBoolean(
									"buy10", false) == false) {
				imageView.setImageResource(R.drawable.btn_rate);
				txtconName.setText("Buy Top 10 List");
				
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CustomDialogClass cdd = new CustomDialogClass(
								FirstActivity.this);
						cdd.show();
						cdd.getWindow().setBackgroundDrawable(
								new ColorDrawable(android.graphics.Color.TRANSPARENT));

						cdd.setCancelable(false);

						cdd.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(final DialogInterface dialog) {
								buyIt();
							}
						});
					}
				});

			} else if (position > 5
							&& spdata
									.getBoolean(
											"fbshare", false) == false) {
				imageView.setImageResource(R.drawable.btn_rate);
				txtconName.setText("Share on FaceBook");
				
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						String urlToShare = "http://play.google.com/store/apps/details?id="
								+ getPackageName();

						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_TEXT, urlToShare);

						// See if official Facebook app is found
						boolean facebookAppFound = false;
						// Lists every activity that accepts the plain-text share so one can be
						// picked by package prefix.
						List<ResolveInfo> matches = getPackageManager()
								.queryIntentActivities(intent, 0);
						for (ResolveInfo info : matches) {
							if (info.activityInfo.packageName.toLowerCase()
									.startsWith("com.facebook.katana")) {
								intent.setPackage(info.activityInfo.packageName);
								facebookAppFound = true;
								break;
							}
						}

						// As fallback, launch sharer.php in a browser
						if (!facebookAppFound) {
							String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u="
									+ urlToShare;
							intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(sharerUrl));
						}

						// The flag is committed before the launch, so on return this row unlocks
						// whether or not the share was completed.
						SharedPreferences.Editor sp = getSharedPreferences(
								"NEWIAPDATA", MODE_PRIVATE).edit();
						sp.putBoolean("fbshare", true);
						sp.commit();
						startActivity(intent);
					}
				});

			} else if (position > 4
					&& mSharePreference
							.getIsrated() == false) {
				imageView.setImageResource(R.drawable.btn_rate);
				txtconName.setText("Rate us 5 star");
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Marks the app as rated before opening the store, so on return the row is
						// replaced whatever the user did there.
						mSharePreference.setIsrated(true);

						Uri uri = Uri
								.parse("market://details?id=" + getPackageName());
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						try {
							startActivity(goToMarket);
						} catch (ActivityNotFoundException e) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("http://play.google.com/store/apps/details?id="
											+ getPackageName())));
						}

					}
				});

			} else {

				// The noimage placeholder has no scheme, so it is shown as the user_icon drawable
				// instead of being passed to setImageURI.
				if (!mListItemsContacts.get(position).getPhotouri().toString()
						.contains("user_image"))
					imageView.setImageURI(mListItemsContacts.get(position)
							.getPhotouri());
				else
					imageView.setImageResource(R.drawable.user_icon);

				txtconName.setText(mListItemsContacts.get(position).getName());
				// a recycled row may still carry a button's click listener
				convertView.setOnClickListener(null);

			}

			return convertView;
		}

		private void buyIt() {
			// Maps choices 1–5 to subscription product ids, from ad-free up to the 100 list; any
			// other value starts nothing. Each purchase uses request code 10001 and reports to
			// mPurchaseFinishedListener.
			switch (CustomDialogClass.choice) {

			case 1:


				mHelper.launchPurchaseFlow(FirstActivity.this,
						"com_whatsappbuyadfree", "subs",
						10001, mPurchaseFinishedListener, "");

				break;
			case 2:


				mHelper.launchPurchaseFlow(FirstActivity.this,
						"com_whatsappbuy10", "subs",
						10001, mPurchaseFinishedListener, "");

				break;
			case 3:


				mHelper.launchPurchaseFlow(FirstActivity.this,
						"com_whatsappbuy20", "subs",
						10001, mPurchaseFinishedListener, "");
				break;
			case 4:


				mHelper.launchPurchaseFlow(FirstActivity.this,
						"com_whatsappbuy50", "subs",
						10001, mPurchaseFinishedListener, "");
				break;
			case 5:


				mHelper.launchPurchaseFlow(FirstActivity.this,
						"com_whatsappbuy100", "subs",
						10001, mPurchaseFinishedListener, "");
				break;

			default:
				break;
			}
		}
	}

	// replace contact photos with WhatsApp profile photos whose file name contains the contact name
	public void modifyimages() {

		// Every file is checked for each contact without stopping at a match, so the last match in
		// mListProfile wins; with files "Anna.jpg" and "Anna B.jpg", contact "Anna" keeps the
		// later one. The new photo URI is a plain file path.
		for (int i = 0; i < mListItemsContacts.size(); i++) {
			for (int j = 0; j < mListProfile.size(); j++) {
				if (mListProfile.get(j).getName()
						.contains(mListItemsContacts.get(i).getName())) {

					mListItemsContacts.get(i).setPhotouri(
							Uri.parse(mListProfile.get(j).getPath()));
				}
			}
		}

	}

	/**
	 * Always replaces mListProfile; a missing folder or one without matching files leaves it
	 * empty, so modifyimages then changes nothing.
	 */
	public void getWhatsProfileImages(String path) {
		Log.e("path", "path " + path);
		File files = new File(path);
		FileFilter filter = new FileFilter() {
			private final List<String> exts = Arrays.asList("jpeg", "jpg",
					"png", "bmp", "gif");

			@Override
			public boolean accept(File pathname) {
				String path = pathname.getPath();

				// The text after the last dot is compared case-sensitively, so "a.jpg" is kept but
				// "a.JPG" is not; a path with no dot is compared as a whole.
				String ext = path.substring(path.lastIndexOf(".") + 1);

				return (exts.contains(ext));
			}
		};
		File[] filesFound = files.listFiles(filter);

		mListProfile = new ArrayList<WhatsppImages>();
		if (filesFound != null && filesFound.length > 0) {
			for (File file : filesFound) {
				WhatsppImages image = new WhatsppImages();
				image.setName(file.getName());
				image.setPath(file.getAbsolutePath());
				// Size in whole kilobytes by integer division, e.g. 1,500 bytes gives 1.
				image.setSize(file.length() / 1024);

				mListProfile.add(image);
			}
		}

	}

}
