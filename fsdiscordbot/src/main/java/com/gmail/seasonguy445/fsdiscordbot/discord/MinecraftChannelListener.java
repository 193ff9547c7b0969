package com.gmail.seasonguy445.fsdiscordbot.discord;

import com.gmail.seasonguy445.fsdiscordbot.BotCore;

import net.dv8tion.jda.core.entities.ChannelType;
import net.dv8tion.jda.core.events.message.MessageReceivedEvent;
import net.dv8tion.jda.core.hooks.ListenerAdapter;

public class MinecraftChannelListener extends ListenerAdapter {

    private BotCore list;

    public MinecraftChannelListener(BotCore list){
        this.list = list;
    }
    @Override
    public void onMessageReceived(MessageReceivedEvent e) {

        if(list.getListeners().isEmpty()){
            return;
        }

        if(e.getChannelType() == ChannelType.PRIVATE){
            return;
        }

        if(e.getMessage().isWebhookMessage()){
            return;
        }

        if(e.getMessage().getContentDisplay() == null){
            return;
        }

        boolean found = false;
        for(String s : list.getListeners()){
            String[] split = s.split(",");
            if(e.getGuild().getId().equalsIgnoreCase(split[0]) && e.getTextChannel().getId().equalsIgnoreCase(split[1])){
                found = true;
                break;
            }
        }

        if(!found){
            return;
        }

        list.handleMessagesToMinecraft(e.getMessage());
    }
}
