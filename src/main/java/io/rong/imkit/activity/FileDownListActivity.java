/*
 * Shows who has and has not downloaded a file message as two pager pages, with two radio buttons
 * kept in step with the pager. onCreate clears the two static lists, reads the messageId and
 * targetId extras, builds the page fragments and only then calls getdata. getdata asks RongContext
 * for the query result, fills the static lists and the radio labels, then calls setData on both
 * fragments through the callback interface. The static lists are the state shared with the
 * fragments, which read them directly rather than being handed the data.
 */
package io.rong.imkit.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrira.DownloadUser;
import com.talrira.UnDownloadUser;
import com.talrira.common.ICallback;
import com.talrira.talrira_rong.R;
import com.talrira.im.RongContext;
import com.talrira.im.base.BaseActivity;
import com.google.gson.Gson;

import io.rong.imkit.fragment.FragmentUndownload;
import io.rong.imkit.fragment.Fragmentdownload;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileDownListActivity extends BaseActivity   {


	/**
	 * Static so the page fragments can read the parsed users without holding a reference to this
	 * activity.
	 */
	public static List<DownloadUser> downuserList=new ArrayList<>();
	public static List<UnDownloadUser> undownuserList=new ArrayList<>();
	public FragmentManager fragmentManager;
	public ViewPager vp;
	public RadioGroup rg;
	public RadioButton rb1;
	public RadioButton rb2;
	public List<Fragment> fragmentList;


	public Fragment fragmentdownload;
	public Fragment fragmentundownload;

	private String messageId;
	private String targetId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_down_list);
		setHeadTitle(getString( R.string.rc_file_download_list_title));
		setTitle(getString( R.string.rc_file_download_list_button_back));
		// The lists are static and outlive this activity, so without clearing them, users loaded
		// for an earlier message would stay in the lists and be shown again.
		downuserList.clear();
		undownuserList.clear();

		messageId=getIntent().getStringExtra("messageId");
		targetId=getIntent().getStringExtra("targetId");
		fragmentManager = getSupportFragmentManager();

		initView();
		fragmentList=new ArrayList<Fragment>();
		// Must run before getdata, whose callback casts these fragment fields. Page 0 is the
		// not-downloaded list and page 1 the downloaded list, matching rb1 and rb2.
		addToList();
		ViewPagerAdapter adapter = new ViewPagerAdapter(fragmentManager);
		vp.setAdapter(adapter);

		getdata();
	}



	private void initView() {
		vp= (ViewPager) findViewById(R.id.vp);
		rg= (RadioGroup) findViewById(R.id.rg);
		rb1= (RadioButton) findViewById(R.id.rb1);
		rb2= (RadioButton) findViewById(R.id.rb2);

		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// Swiping checks the matching radio button: page 0 checks rb1 and page 1 checks rb2.
			public void onPageSelected(int position) {
				switch (position) {
					case 0:
						RadioButton rb1 = (RadioButton) findViewById(R.id.rb1);// 找到布局文件 中标签为RadioButton
						rb1.setChecked(true);
						break;
					case 1:
						RadioButton rb2 = (RadioButton) findViewById(R.id.rb2);
						rb2.setChecked(true);
						break;

				}
			}

			public void onPageScrollStateChanged(int state) {
			}
		});		rg.setOnCheckedChangeListener((group, checkedId) -> {
			// The reverse mapping: checking rb1 shows page 0 and checking rb2 shows page 1.
			if (checkedId == R.id.rb1) {
				vp.setCurrentItem(0);
			} else if (checkedId == R.id.rb2) {
				vp.setCurrentItem(1);
			}
		});
	}


	private void addToList() {

		fragmentundownload = new FragmentUndownload();
		fragmentList.add((FragmentUndownload)fragmentundownload);
		fragmentdownload = new Fragmentdownload();
		fragmentList.add((Fragmentdownload)fragmentdownload);
	}




	/**
	 * Round-trips the result through Gson into a JSONObject, so any object type works as long as
	 * it serializes with the keys "unDownloadUsers" and "downloadUsers" holding arrays.
	 */
	public void getdata() {
		RongContext.getInstance().filedownqueryAll(this, messageId, targetId, new ICallback() {
			@Override
			public void onSuccess(Object object) {
				// A null result leaves both lists empty and skips notifying the fragments.
				if (object!=null) {
					try{
						Gson gson = new Gson();
						String userJson = gson.toJson(object);
						JSONObject json = new JSONObject(userJson);
						JSONArray obj =new JSONArray(json.getString("unDownloadUsers"));
						JSONArray  downloadUsers=new JSONArray(json.getString("downloadUsers"));
						// Each label is filled with its array's length, so 3 not-downloaded
						// entries put 3 into the rb1 text.
						rb1.setText(String.format(getString(R.string.rc_file_download_list_undownload_tip),obj.length()));
						rb2.setText(String.format(getString(R.string.rc_file_download_list_download_tip),downloadUsers.length()));

						for (int i=0;i<obj.length();i++){
							UnDownloadUser chatUserParam=new UnDownloadUser();
							// Each element is turned back into JSON text and parsed into the
							// model, replacing the empty instance made on the line before.
							chatUserParam=gson.fromJson(obj.get(i).toString(),UnDownloadUser.class);
							undownuserList.add(chatUserParam);

						}

						for (int i=0;i<downloadUsers.length();i++){

							DownloadUser downloadUser=new DownloadUser();
							downloadUser=gson.fromJson(downloadUsers.get(i).toString(),DownloadUser.class);
							downuserList.add(downloadUser);

						}



					}catch (Exception e){
						// A failure partway through keeps any users already added, and both
						// fragments are still notified after the catch.
						e.printStackTrace();
					}
					((callback)fragmentundownload).setData();
					((callback)fragmentdownload).setData();
				}

			}

			@Override
			public void onError() {

			}
		});
	}
	/**
	 * Implemented by both page fragments so that getdata can tell them the static lists have been
	 * refilled.
	 */
	public interface callback {
		void setData();
	}


	/**
	 * Serves fragmentList by position, so the page count equals the two fragments added in
	 * addToList.
	 */
	public class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}


}
