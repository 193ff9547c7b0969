/*
 * Removes the link between the sender's Discord member and any Minecraft account through the link
 * manager. It then sends the confirmation every time, whether or not a link existed.
 */
package com.gmail.seasonguy445.fsdiscordbot.discord.commands;

import com.gmail.seasonguy445.fsdiscordbot.Core;
import com.gmail.seasonguy445.fsdiscordbot.util.CordUtil;

import net.dv8tion.jda.core.events.message.MessageReceivedEvent;

public class UnlinkCommand implements Command{


    @Override
    public void execute(MessageReceivedEvent e, String[] args) {
        Core.getLinkManager().unlink(e.getMember());
        CordUtil.msg(e, "Unlinked any Minecraft accounts associated with this Discord account!");
    }

    @Override
    public String getName() {
        return "unlink";
    }

    @Override
    public String getDescription() {
        return "unlink discord account from minecraft account";
    }
}
