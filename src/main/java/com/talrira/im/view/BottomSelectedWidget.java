/*
 * Bottom selection bar that talks to the rest of the picker through EventBus. Its listener turns
 * taps into posted events: a removal updates SelectContactManager and posts a data-set-changed
 * event, and confirm posts either a submit or a toggle-confirm event, depending on setSubmit.
 * While attached to a window it subscribes to two events. It rebuilds the id list from the
 * manager, with disabled users first and selected ids after, and it saves or removes beans when a
 * selection is toggled elsewhere.
 */
package com.talrira.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mivinia.call.bridge.EventManager;
import com.mivinia.call.choosecontact.SelectContactManager;
import com.mivinia.call.choosecontact.onSelectedTabListener;
import com.mivinia.call.dao.DepartmentMemberBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BottomSelectedWidget extends BottomSelectedTabLayout {

    public BottomSelectedWidget(Context context) {
        super(context);
    }

    public BottomSelectedWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSelectedWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void init() {
        // This runs inside the parent constructor; the parent's list field is already initialised
        // by then, and super.init builds the adapter over it.
        selectMemberList.clear();
        selectMemberList.addAll(SelectContactManager.INSTANCE.getDisableUsers());
        selectMemberList.addAll(SelectContactManager.INSTANCE.getSelectedUserIds());
        super.init();
        // The listener is not set until after this call, so the onRefresh step inside it is
        // skipped on first build; it also replaces the list contents with ids taken from the
        // manager's list.
        onDataSizeChanged();
        initListener(new onSelectedTabListener() {
            @Override
            public void onRefresh() {
                EventBus.getDefault().post(new EventManager.OnToggleRefresh());
            }

            @Override
            public void onCreateGroupContact(View btn) {
                EventBus.getDefault().post(new EventManager.OnChooseContactSubmit());
            }

            @Override
            public void removeUser(DepartmentMemberBean bean) {

                SelectContactManager.INSTANCE.remove(bean);
                EventBus.getDefault().post(new EventManager.OnChooseContactDataSetChanged(false));

            }
        });
    }


    /**
     * Both branches post the same refresh and removal events; they differ only in confirm, which
     * posts OnChooseContactSubmit when true and OnToggleConfirm, carrying the button, when false.
     */
    public void setSubmit(boolean isSubmit) {
        if (isSubmit) {
            initListener(new onSelectedTabListener() {
                @Override
                public void onRefresh() {
                    EventBus.getDefault().post(new EventManager.OnToggleRefresh());
                }

                @Override
                public void onCreateGroupContact(View btn) {
                    EventBus.getDefault().post(new EventManager.OnChooseContactSubmit());
                }

                @Override
                public void removeUser(DepartmentMemberBean bean) {
                    SelectContactManager.INSTANCE.remove(bean);
                    EventBus.getDefault().post(new EventManager.OnChooseContactDataSetChanged(false));
                }
            });
        } else {
            initListener(new onSelectedTabListener() {
                @Override
                public void onRefresh() {
                    EventBus.getDefault().post(new EventManager.OnToggleRefresh());
                }

                @Override
                public void onCreateGroupContact(View btn) {
                    EventBus.getDefault().post(new EventManager.OnToggleConfirm(btn));
                }

                @Override
                public void removeUser(DepartmentMemberBean bean) {
                    SelectContactManager.INSTANCE.remove(bean);
                    EventBus.getDefault().post(new EventManager.OnChooseContactDataSetChanged(false));
                }
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events reach this view only while it is attached, and unregistering on detach stops the
        // bus from holding on to a detached view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Posted on the main thread because it touches views; the view's own removeUser posts this
     * event with false, so it is rebuilt without scrolling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnChooseContactDataSetChanged event) {
        notifyAdapterDataSetChanged();
        if (event.isSelected) {
            // A selection scrolls to the last item so that the newest member is visible.
            mRvSelectedMember.scrollToPosition(mSelectedAdapter.getItemCount() - 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventManager.OnToggleSelectContactResult event) {
        // An exact class check, so subclass instances that EventBus would also deliver to this
        // method are ignored.
        if(event.getClass().equals(EventManager.OnToggleSelectContactResult.class)){
            if (event.isSelected) {
                // The beans are saved first, so the onDataSizeChanged call that follows rebuilds
                // the list from the updated manager state.
                SelectContactManager.INSTANCE.save(event.beans);
                mSelectedAdapter.notifyDataSetChanged();
                mRvSelectedMember.scrollToPosition(mSelectedAdapter.getItemCount() - 1);
                onDataSizeChanged();
            } else {
                SelectContactManager.INSTANCE.remove(event.beans);
                mSelectedAdapter.notifyDataSetChanged();
                onDataSizeChanged();
            }
        }

    }


    /**
     * Keeps the same order as init, disabled users before selected ids, then hands the contents
     * over to onDataSizeChanged to rebuild them and update the count.
     */
    private void notifyAdapterDataSetChanged() {
        selectMemberList.clear();
        selectMemberList.addAll(SelectContactManager.INSTANCE.getDisableUsers());
        selectMemberList.addAll(SelectContactManager.INSTANCE.getSelectedUserIds());
        mSelectedAdapter.notifyDataSetChanged();
        onDataSizeChanged();
    }
}
