/*
 * Posts an embed for the guild's current track from MusicManager. It shows the title and link, the
 * position over the length as m:ss, a YouTube thumbnail when one can be found, and who added the
 * track. convertToMinuteandSeconds turns millisecond values into that m:ss text.
 */
package com.gmail.seasonguy445.fsdiscordbot.discord.commands;

import com.gmail.seasonguy445.fsdiscordbot.discord.music.MusicManager;
import com.gmail.seasonguy445.fsdiscordbot.discord.music.TrackHandler;
import com.gmail.seasonguy445.fsdiscordbot.util.CordUtil;

import net.dv8tion.jda.core.EmbedBuilder;
import net.dv8tion.jda.core.MessageBuilder;
import net.dv8tion.jda.core.events.message.MessageReceivedEvent;

public class NowPlayingCommand implements Command{

    @Override
    public void execute(MessageReceivedEvent e, String[] args) {

        // getCurrentTrackInfo is called twice, once to test for null and once to use the result;
        // null means nothing is playing.
        if(MusicManager.getInstance().getCurrentTrackInfo(e.getGuild()) == null){
            CordUtil.msg(e, "No track currently being played!");
            return;
        }

        TrackHandler.TrackInfo info = MusicManager.getInstance().getCurrentTrackInfo(e.getGuild());
        // an address without a video parameter gets no thumbnail
        String[] video = info.getTrack().getInfo().uri.split("/?v=");
        EmbedBuilder emBuilder = new EmbedBuilder();
        emBuilder
                .setAuthor("YouTube - Now Playing", info.getTrack().getInfo().uri, "https://www.google.com/s2/favicons?domain=youtube.com")
                .setTitle(info.getTrack().getInfo().title, info.getTrack().getInfo().uri)
                .setDescription(convertToMinuteandSeconds(info.getTrack().getPosition()) + "/" + convertToMinuteandSeconds(info.getTrack().getDuration()))
                .setThumbnail(video.length > 1 ? "http://img.youtube.com/vi/" + video[1] + "/0.jpg" : null)
                .setFooter("Added by : " + info.getMember().getEffectiveName() + "#" + info.getMember().getUser().getDiscriminator(), info.getMember().getUser().getAvatarUrl());

        CordUtil.msg(e, new MessageBuilder().setEmbed(emBuilder.build()).build());

    }

    @Override
    public String getName() {
        return "np";
    }

    @Override
    public String getDescription() {
        return "Get information of currently playing track!";
    }

    private String convertToMinuteandSeconds(long l) {
        // Worked example: l = 125400 gives totalSeconds 125.4, min 2 and seconds 5.4, which
        // formats as "05" for "2:05". seconds keeps its fraction, so %.0f rounds rather than
        // truncates.
        float totalSeconds = l / 1000.0f;
        int min = (int) (totalSeconds / 60.0f);
        float seconds = totalSeconds - min * 60;
        // pad to two digits; values from 9.5 on round to "10" or more
        String secondsText = seconds >= 9.5f ? String.format("%.0f", seconds) : "0" + String.format("%.0f", seconds);
        return min + ":" + secondsText;
    }
}
