/*
 * Sends the bot's invite address to members who have Manage Server; anyone else gets no reply.
 */
package com.gmail.seasonguy445.fsdiscordbot.discord.commands;

import com.gmail.seasonguy445.fsdiscordbot.util.CordUtil;

import net.dv8tion.jda.core.Permission;
import net.dv8tion.jda.core.events.message.MessageReceivedEvent;

public class InviteCommand implements Command{

    @Override
    public void execute(MessageReceivedEvent e, String[] args) {

        if(!e.getMember().hasPermission(Permission.MANAGE_SERVER)){
            return;
        }

        // The invite requests Manage Webhooks, which the bot needs when CommandListener reads a
        // channel's webhooks.
        CordUtil.msg(e.getTextChannel(), "Please kick and reinvite the bot using this invite link: " + e.getJDA().asBot().getInviteUrl(Permission.MANAGE_WEBHOOKS));
    }

    @Override
    public String getName() {
        return "invite";
    }

    @Override
    public String getDescription() {
        return "invite link";
    }
}
