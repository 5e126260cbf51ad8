/*
 * Lists the users who have not downloaded the file, one avatar and name per row, in a RecyclerView
 * with swipe touch handling and divider lines. setupView points the fragment's list at
 * FileDownListActivity.undownuserList and refreshes the adapter. It runs both in onResume and when
 * the activity calls setData after its query finishes, so whichever comes last shows the loaded
 * users.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrira.UnDownloadUser;
import com.talrira.feature.personal.ui.widget.SwipeItemLayout;
import com.talrira.talrira_rong.R;

import io.rong.imkit.activity.FileDownListActivity;
import io.rong.imkit.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class FragmentUndownload extends BaseFragment  implements FileDownListActivity.callback{

	public View view;
	public Context context;

	private RecyclerView recyclerView;
	/**
	 * Created when the field is initialized, so it exists even if setData arrives before
	 * onCreateView.
	 */
	private FragmentUndownload.RecyclerAdapter myAdapter = new FragmentUndownload.RecyclerAdapter();

	/**
	 * Starts empty so getItemCount returns 0 until setupView first runs.
	 */
	private List<UnDownloadUser> userParamList = new ArrayList<>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view=inflater.inflate(R.layout.fragment_down_list,container, false);
		context=getActivity();

		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(myAdapter);
		/* 设置条目触摸监听 */
		recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(context));
		/* 添加一条默认的间隔线 */
		recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
		return  view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setupView();

	}

	private void setupView() {
		// Takes the reference, not a copy: this field and the activity's static list are the same
		// list, so later additions show on the next notify.
		userParamList = FileDownListActivity.undownuserList;
		myAdapter.notifyDataSetChanged();
	}
	@Override
	public void onRestoreUI() {

	}

	public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_downlist, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// The position indexes the shared list, and the icon text is parsed into a Uri for
			// AsyncImageView.
			UnDownloadUser model = userParamList.get(position);
			final ContentViewHolder viewHolder = (ContentViewHolder) holder;
			viewHolder.thumbImg.setResource(Uri.parse(model.getIcon()));
			viewHolder.tvName.setText(model.getName());

		}

		@Override
		public int getItemCount() {
			return userParamList.size();
		}
	}

	public class ContentViewHolder extends RecyclerView.ViewHolder  {
		private AsyncImageView thumbImg;
		private TextView tvName;


		/**
		 * Looks up the avatar view rc_left and the name view uername in the rc_item_downlist row
		 * layout.
		 */
		public ContentViewHolder(View itemView) {
			super(itemView);
			thumbImg = (AsyncImageView) itemView.findViewById(R.id.rc_left);
			tvName = (TextView) itemView.findViewById(R.id.uername);


		}
	}

	/**
	 * Called by FileDownListActivity once undownuserList has been filled.
	 */
	@Override
	public void setData() {
		setupView();
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
}
