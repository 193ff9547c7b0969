/*
 * Forwards messages from configured relay channels to BotCore.handleMessagesToMinecraft. Each
 * entry of getListeners is a "guildId,channelId" pair. Private messages, webhook posts and
 * messages outside those channels are not forwarded.
 */
package com.gmail.seasonguy445.fsdiscordbot.discord;

import com.gmail.seasonguy445.fsdiscordbot.BotCore;

import net.dv8tion.jda.core.entities.ChannelType;
import net.dv8tion.jda.core.events.message.MessageReceivedEvent;
import net.dv8tion.jda.core.hooks.ListenerAdapter;

public class MinecraftChannelListener extends ListenerAdapter {

    private BotCore core;

    public MinecraftChannelListener(BotCore core){
        this.core = core;
    }
    @Override
    public void onMessageReceived(MessageReceivedEvent e) {

        // With no relay channels configured, handling ends before any other check.
        if(core.getListeners().isEmpty()){
            return;
        }

        if(e.getChannelType() == ChannelType.PRIVATE){
            return;
        }

        // Webhook messages are the ones relayed from Minecraft, so skipping them keeps those posts
        // from being sent back into the game.
        if(e.getMessage().isWebhookMessage()){
            return;
        }

        if(e.getMessage().getContentDisplay() == null){
            return;
        }

        boolean found = false;
        // The loop scans the entries in order and stops at the first one whose guild and channel
        // ids both match. An entry without a comma throws on split[1].
        for(String s : core.getListeners()){
            String[] split = s.split(",");
            if(e.getGuild().getId().equalsIgnoreCase(split[0]) && e.getTextChannel().getId().equalsIgnoreCase(split[1])){
                found = true;
                break;
            }
        }

        if(!found){
            return;
        }

        core.handleMessagesToMinecraft(e.getMessage());
    }
}
