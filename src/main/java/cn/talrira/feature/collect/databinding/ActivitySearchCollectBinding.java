/*
 * Binds the favourites search layout to typed fields for the input, delete icon, cancel text and
 * result list. inflate inflates the activity_search_collect layout and passes the root to bind,
 * which looks each view up by id. The first one absent stops the binding with its resource name.
 */
package cn.talrira.feature.collect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.feature.collect.R;

/**
 * Binding for the favourites search screen.
 */
public final class ActivitySearchCollectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editEt;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView cancle;

  @NonNull
  public final RecyclerView recyclerview;

  private ActivitySearchCollectBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editEt,
      @NonNull ImageView delete,
      @NonNull TextView cancle,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.editEt = editEt;
    this.delete = delete;
    this.cancle = cancle;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchCollectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so only the addView below attaches it; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_search_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchCollectBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // id always holds the last id tried, so it names the missing view after a break: if edit_et
    // and delete are found but cancle is not, id is R.id.cancle when the throw runs and the later
    // recyclerview lookup never happens.
    missingId: {
      id = R.id.edit_et;
      EditText editEt = rootView.findViewById(id);
      if (editEt == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.cancle;
      TextView cancle = rootView.findViewById(id);
      if (cancle == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new ActivitySearchCollectBinding((LinearLayout) rootView, editEt, delete, cancle, recyclerview);
    }
    // getResourceName gives the package:type/entry form of the id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
