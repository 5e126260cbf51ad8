// Stand-in for io.rong.imkit.mention.IAddMentionedMemberListener of RongCloud IMKit 4.x: told about each member mentioned in the input bar.
package io.rong.imkit.mention;

import io.rong.imlib.model.UserInfo;

public interface IAddMentionedMemberListener {
    boolean onAddMentionedMember(UserInfo userInfo, int from);
}
