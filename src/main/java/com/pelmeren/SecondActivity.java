/*
 * Shows a list of visited users from Utils.VisitedList and hides each band of rows behind its own
 * purchase flag, while running ads unless the ad-removal flag is set. onCreate loads a banner and
 * an interstitial, starts a long timer whose ticks show interstitials, and binds the adapter. The
 * adapter reads purchase flags from the NEWIAPDATA preferences. Clicking a locked row opens
 * CustomDialogClass2, and closing that dialog calls buyIt, which starts the subscription picked in
 * the dialog. The timer, the ad request and the interstitial are shared fields that CounterClass
 * reads, and onDestroy cancels the timer.
 */
package com.pelmeren;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecondActivity extends BaseActivity{
	Context c;
	JSONObject jsonobject;
	JSONArray jsonarray;
	ListView listview;
	String url;
	String uid;
	ProgressDialog pd;
    SharePreference obj_pref;
    
    SharedPreferences spdata;
	/**
	 * Shared by every call of getContactName. Each call resets it before the lookup, so it holds
	 * only the latest result.
	 */
	static String contactName = null;
	AdView adView;
	AdRequest adRequest1;
	
	static String NAME = "name";
	static String MOBILE_NO = "mobile_no";
	Button btnshare,btnrate,btnmoreapp,btn_removeads,btn_buy;
	LinearLayout ly2;
   
	 InterstitialAd interstitialAds;
	 CounterClass mtimer;
	ArrayList<HashMap<String, String>> arraylist;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab2);
		ly2=(LinearLayout)findViewById(R.id.ly2);
		
		   pd = new ProgressDialog(this);
		    obj_pref = new SharePreference(this);
		    // The purchase flags visit10, visit20, visit50 and visit100 are read from this file,
		    // which is separate from the file SharePreference uses.
		    spdata = getSharedPreferences("NEWIAPDATA", MODE_PRIVATE);
		    c=SecondActivity.this;
		    uid = obj_pref.get_user_id();
		
		// One request object serves the banner, the first interstitial load and every reload in
		// CounterClass.
		adRequest1 = new AdRequest.Builder().build();
		 interstitialAds = new InterstitialAd(this);
		 interstitialAds.setAdUnitId(getResources().getString(R.string.admob_interstial));
		 interstitialAds.loadAd(adRequest1);
		 // Ticks every 20,000 ms for 100,000,000 ms, about 27.8 hours, so in practice it runs
		 // until onDestroy cancels it.
		 mtimer = new CounterClass(100000000, 20000);
			mtimer.start();
		 
		adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest1);
        
        // mSharePreference is inherited, and getAds true means ads were removed. INVISIBLE keeps
        // the banner's layout space, and the banner has already been asked to load above.
        if (mSharePreference.getAds()==true){
            adView.setVisibility(View.INVISIBLE);
        }
		listview = (ListView) findViewById(R.id.profilelist);
		// The adapter reads Utils.VisitedList directly on each call and does not store the list
		// passed here.
		adapter = new Tab2_ListViewAdapter(this,
				Utils.VisitedList);
		
		
		listview.setAdapter(adapter);
	
		getuserdata();
	}
	Tab2_ListViewAdapter adapter;
	
	private void getuserdata() {
	}

	/**
	 * Renders rows straight from the static Utils.VisitedList, so the row count and content follow
	 * whatever that list holds when the ListView asks.
	 */
	public class Tab2_ListViewAdapter extends BaseAdapter {
        
		// Declare Variables
		Context context;
		LayoutInflater inflater;
		ArrayList<HashMap<String, String>> data;
		HashMap<String, String> resultp = new HashMap<String, String>();

		public Tab2_ListViewAdapter(Context context,
				ArrayList<User> visitedList) {
			this.context = context;
		}

		public int getCount() {
			return Utils.VisitedList.size();
		}

		@Override
		public Object getItem(int position) {
			return Utils.VisitedList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so row ids cannot tell items apart.
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// Declare Variables
			TextView name;
			ImageView img;
			TextView mobile_no;

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = inflater.inflate(R.layout.tab2_row, parent, false);

			img = (ImageView) itemView.findViewById(R.id.img);

			name = (TextView) itemView.findViewById(R.id.txtname);

			mobile_no = (TextView) itemView.findViewById(R.id.txtnum);

			// Each block of rows is unlocked by its own purchase
			if (position < 10){
				// Positions 0 to 9 need visit10. Each band checks only its own flag. For example,
				// position 35 falls in the 20 to 49 band and shows its contact only when visit50
				// is true, whatever the other flags say.
				if(spdata.getBoolean("visit10", false)){
					name.setText(Utils.VisitedList.get(position).getName());
					mobile_no.setText(Utils.VisitedList.get(position).getNumber());
					// A photo URI whose text contains user_image is replaced by the bundled
					// user_icon, and any other URI is loaded into the image view.
					if(!Utils.VisitedList.get(position).getPhotouri().toString().contains("user_image")){
						img.setImageURI(Utils.VisitedList.get(position).getPhotouri());
					}
					else{
						img.setImageResource(R.drawable.user_icon);
					}
				}else{
					// Locked rows show a buy image and placeholder text. Only locked rows get a
					// click listener, and it opens the purchase dialog.
					img.setImageResource(R.drawable.btn_buy);
					name.setText("Buy for show user");
					mobile_no.setText("");
					itemView.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							showdialog();
						}
					});
				}
				
				 
			}else if(position >= 10 && position < 20){
				// Positions 10 to 19 need visit20.
				if(spdata.getBoolean("visit20", false)){
					name.setText(Utils.VisitedList.get(position).getName());
					mobile_no.setText(Utils.VisitedList.get(position).getNumber());
					if(!Utils.VisitedList.get(position).getPhotouri().toString().contains("user_image")){
						img.setImageURI(Utils.VisitedList.get(position).getPhotouri());
					}
					else{
						img.setImageResource(R.drawable.user_icon);
					}
				}else{
					img.setImageResource(R.drawable.btn_buy);
					name.setText("Buy for show user");
					mobile_no.setText("");
					itemView.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							showdialog();
						}
					});
				}
				
			}else if (position >= 20 && position < 50){
				if(spdata.getBoolean("visit50", false)){
					name.setText(Utils.VisitedList.get(position).getName());
					mobile_no.setText(Utils.VisitedList.get(position).getNumber());
					
					if(!Utils.VisitedList.get(position).getPhotouri().toString().contains("user_image")){
						img.setImageURI(Utils.VisitedList.get(position).getPhotouri());
					}
					else{
						img.setImageResource(R.drawable.user_icon);
					}
				}else{
					img.setImageResource(R.drawable.btn_buy);
					name.setText("Buy for show user");
					mobile_no.setText("");
					itemView.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							showdialog();
						}
					});
				}
				
			}else if (position >=50){
				// Every position from 50 up needs visit100, however long the list is.
				if(spdata.getBoolean("visit100", false)){
					name.setText(Utils.VisitedList.get(position).getName());
					mobile_no.setText(Utils.VisitedList.get(position).getNumber());
					
					if(!Utils.VisitedList.get(position).getPhotouri().toString().contains("user_image")){
						img.setImageURI(Utils.VisitedList.get(position).getPhotouri());
					}
					else{
						img.setImageResource(R.drawable.user_icon);
					}
				}else{
					img.setImageResource(R.drawable.btn_buy);
					name.setText("Buy for show user");
					mobile_no.setText("");
					itemView.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							showdialog();
						}
					});
				}
				
			}else{
				img.setImageResource(R.drawable.btn_buy);
				name.setText("Buy for show user");
				mobile_no.setText("");
				itemView.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						showdialog();
					}
				});
			}
		
			return itemView;
		}
	}
	/**
	 * Looks up the display name for a phone number through the contacts PhoneLookup filter, with
	 * the encoded number as the path segment. Returns null when the query gives no cursor or no
	 * matching row, and otherwise returns the first row's name. The result is also stored in the
	 * static contactName.
	 */
	public static String getContactName(Context context, String phoneNumber) {
	    ContentResolver cr = context.getContentResolver();
	    contactName = null;
	    Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
	    Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
	    if (cursor == null) {
	        return null;
	    }


	    // Only the first match is used when several contacts share the number.
	    if(cursor.moveToFirst()) {
	    	contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
	    	Log.i("colen",String.valueOf(contactName.length()));
	    }

	    if(cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }

	    return contactName;
	}

	
	/**
	 * Drives the interstitial schedule using SecondActivity's shared ad fields, and does nothing
	 * when the countdown finishes.
	 */
	public class CounterClass extends CountDownTimer{

		public CounterClass(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
		}

		@Override
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		public void onTick(long millisUntilFinished) {
			// Runs only while ads are not marked as removed; each tick shows the loaded interstitial
			// and then loads the next one.
			if (mSharePreference.getAds() == false){
				interstitialAds.show();
				interstitialAds.loadAd(adRequest1);
				}
			
		}

	}

	@Override
	protected void onDestroy() {
		// Cancelling first stops further ticks from showing interstitials after the activity is
		// gone.
		mtimer.cancel();
		super.onDestroy();
	}
	/**
	 * Closing the dialog, not a button callback, triggers buyIt, so the dialog must set
	 * CustomDialogClass2.choice2 before it closes. setCancelable(false) keeps the back key from
	 * cancelling it.
	 */
	public void showdialog() {
		 CustomDialogClass2 cdd = new CustomDialogClass2(this);
	        cdd.show();
	        cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        cdd.setCancelable(false);
	        cdd.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				public void onDismiss(DialogInterface dialog) {
					buyIt();
				}
			});
	}
	private void buyIt() {
			// choice2 values 1 to 5 each pick one subscription product, all under request code
			// 10001; any other value closes the dialog without a purchase.
			switch (CustomDialogClass2.choice2) {
			case 1:
			// mHelper and mPurchaseFinishedListener are inherited. The listener receives the
			// purchase result, and the empty last argument is the extra data sent with the
			// request.
			mHelper.launchPurchaseFlow(this, "com_visited_10", "subs",
					10001, mPurchaseFinishedListener,"");
			
			break;
			
			case 2:
			mHelper.launchPurchaseFlow(this, "com_visited_20", "subs",
					10001, mPurchaseFinishedListener,"");
			
			break;
			
			case 3:
			mHelper.launchPurchaseFlow(this, "com_visited_50", "subs",
					10001, mPurchaseFinishedListener,"");
			
			break;
			
			case 4:
			mHelper.launchPurchaseFlow(this, "com_visited_100", "subs",
					10001, mPurchaseFinishedListener,"");
			
			break;
			case 5:
			mHelper.launchPurchaseFlow(this, "remove_ads", "subs",
					10001, mPurchaseFinishedListener,"");
			
			break;
				
			default:
				break;
			}
		}
}
