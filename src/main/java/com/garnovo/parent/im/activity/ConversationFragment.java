/*
 * Shows recent chats from the IM SDK in a list built over the conversations field. The list is
 * rebuilt on every resume and whenever the MessageEvent observable notifies, skipping system
 * conversations. Each conversation's last message is then fetched asynchronously. Every successful
 * reply re-sorts the whole list newest first and refreshes the adapter, so the order settles as
 * replies arrive.
 */
package com.garnovo.parent.im.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.garnovo.parent.R;
import com.garnovo.parent.activity.BaseFrament;
import com.garnovo.parent.im.adapter.ConversationAdapter;
import com.garnovo.parent.im.modle.Conversation;
import com.garnovo.parent.im.modle.MessageFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 最近联系人：会话列表，按最后一条消息的时间排序，有新消息时刷新
 */
public class ConversationFragment extends BaseFrament implements Observer, ConversationAdapter.OnItemClickListener,
        ConversationAdapter.OnItemClickDeleteListener {
    /**
     * Cleared and refilled in place by refresh; the field is never reassigned, since the adapter
     * was given this object.
     */
    private List<Conversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversation, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in onCreateView, so getView already returns the
        // inflated layout.
        ListView conversation_lv = (ListView) getView().findViewById(R.id.conversation_lv);
        conversation_lv.setEmptyView(getView().findViewById(R.id.tv_empty));
        adapter = new ConversationAdapter(getActivity(), R.layout.item_conversation, conversations);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemClickDeleteListener(this);
        conversation_lv.setAdapter(adapter);
        // The observer is added only after the adapter exists, because update calls refresh, which
        // uses the adapter. It is removed in onDestroy.
        MessageEvent.getInstance().addObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuild on each return to the screen, so the list reflects the SDK's current
        // conversations.
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageEvent.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        refresh();
    }

    /**
     * 重新读取会话及各会话的最后一条消息
     */
    private void refresh() {
        // Start from empty each time, so a conversation is not listed twice across refreshes.
        conversations.clear();
        // The index loop uses long to match the count type passed to getConversationByIndex.
        long count = TIMManager.getInstance().getConversationCount();
        for (long i = 0; i < count; i++) {
            TIMConversation timConversation = TIMManager.getInstance().getConversationByIndex(i);
            if (timConversation.getType() == TIMConversationType.System) {
                continue;
            }
            final Conversation conversation = new Conversation(timConversation);
            conversations.add(conversation);
            // Ask for a single message. The callback may run after the loop ends, so it captures
            // this iteration's conversation object.
            timConversation.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onSuccess(List<TIMMessage> messages) {
                    // An empty reply leaves the conversation listed without a last message and
                    // triggers no re-sort.
                    if (messages.size() > 0) {
                        conversation.setLastMessage(MessageFactory.getMessage(messages.get(0)));
                        // Sort by last-message time in descending order by comparing rhs to lhs.
                        // For example, times 200 and 100 put the 200 entry first.
                        Collections.sort(conversations, new Comparator<Conversation>() {
                            @Override
                            public int compare(Conversation lhs, Conversation rhs) {
                                return Long.compare(rhs.getLastMessageTime(), lhs.getLastMessageTime());
                            }
                        });
                        adapter.notifyDataSetChanged();
                    }
                }

                // Errors are ignored; the conversation stays listed without a last message.
                @Override
                public void onError(int code, String desc) {
                }
            });
        }
        // Show the rebuilt list at once, in SDK order; the callbacks sort it later.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int i, Conversation conversation) {
        ChatActivity.launch(getActivity(), conversation.getName(), conversation.getIdentify(), conversation.getType());
    }

    @Override
    public void onItemClickDelete(int i, Conversation conversation) {
        // Delete from the SDK first, then drop the matching object from the local list using
        // equals.
        TIMManager.getInstance().deleteConversation(conversation.getType(), conversation.getIdentify());
        conversations.remove(conversation);
        adapter.notifyDataSetChanged();
    }
}
