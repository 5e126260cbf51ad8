/*
 * Binds the sight player fragment layout: a video player child found by id and the RelativeLayout
 * root, exposed both through getRoot and as sightPlayer. bind returns the binding or throws naming
 * the player id when it is absent.
 */
package cn.talrira.im.io.rong.sight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.im.io.rong.sight.R;

import io.rong.sight.player.EasyVideoPlayer;

public final class RcFragmentSightPalyerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EasyVideoPlayer playbackView;

  @NonNull
  public final RelativeLayout sightPlayer;

  private RcFragmentSightPalyerBinding(@NonNull RelativeLayout rootView,
      @NonNull EasyVideoPlayer playbackView, @NonNull RelativeLayout sightPlayer) {
    this.rootView = rootView;
    this.playbackView = playbackView;
    this.sightPlayer = sightPlayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcFragmentSightPalyerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcFragmentSightPalyerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds to parent only when asked; attachToParent true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.rc_fragment_sight_palyer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcFragmentSightPalyerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup that can fail, so a missing-view error here always names the player id.
      id = R.id.playbackView;
      EasyVideoPlayer playbackView = rootView.findViewById(id);
      if (playbackView == null) {
        break missingId;
      }

      // sightPlayer is the root itself, not a child found by id, so it is the same object getRoot
      // returns.
      RelativeLayout sightPlayer = (RelativeLayout) rootView;

      return new RcFragmentSightPalyerBinding((RelativeLayout) rootView, playbackView,
          sightPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
