package com.cytador.filesystem;

import com.cytador.utilities.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks the position with a smart card command handler. This means
 * controls where a command should execute and which MF is being referenced.
 */
public class FileSystemPosition {

    /**
     * The basic channel 0 is kept in its own field, so this map normally holds only the logical
     * channels.
     */
    private final Map<Integer, FilePath> channelFilePaths;
    private FilePath basicChannelFilePath = new FilePath();
    private final Map<Integer, Boolean> channelStatus = new HashMap<Integer, Boolean>();

    /**
     * Default constructor. Channels 1 to 3 are initially closed.
     */
    public FileSystemPosition() {
        // Channels 1 to 3 start with an entry marked closed. Other numbers have no entry, and
        // isOpen treats a missing entry as closed.
        channelStatus.put(1, false);
        channelStatus.put(2, false);
        channelStatus.put(3, false);

        channelFilePaths = new HashMap<Integer, FilePath>();
        channelFilePaths.put(1, new FilePath());
        channelFilePaths.put(2, new FilePath());
        channelFilePaths.put(3, new FilePath());
    }

    /**
     * Opens a new channel from an original one. This means that the new
     * channel starts operating from the same position as the old channel.
     * This method will throw an exception if the channel to create from
     * is not open.
     * <p>
     * Since the basic channel is always open then it can be copied from
     * at any time.
     * 
     * @param newChannel
     *            the new channel to be opened
     * @param fromChannel
     *            the channel to create from
     * @throws IllegalStateException
     *             if the new channel specified is already open
     * @throws IllegalArgumentException
     *             if fromChannel is not open
     */
    public void openChannel(int newChannel, int fromChannel) throws IllegalStateException, IllegalArgumentException {
        // The basic channel 0 cannot be opened because it is always open.
        Preconditions.checkLowerRange("newChannel", newChannel, 1);

        Preconditions.check(isOpen(fromChannel), "fromChannel is not open, so newChannel cannot be opened from it");

        Boolean alreadyOpen = channelStatus.get(newChannel);

        // A channel with no entry in the map counts as not open, so channel numbers above 3 can
        // still be opened.
        if (alreadyOpen != null && alreadyOpen) {
            throw new IllegalStateException("Channel " + newChannel + " is already open.");
        }

        channelStatus.put(newChannel, true);
        if (fromChannel == 0) {
            // The new channel takes the same FilePath instance as the source channel, not a copy.
            channelFilePaths.put(newChannel, basicChannelFilePath);
        }
        else {
            channelFilePaths.put(newChannel, channelFilePaths.get(fromChannel));
        }
    }

    /**
     * Checks if the specified channel is open. Channel 0 (the basic channel)
     * is always open. The other channels are open only after openChannel
     * has been called for them.
     * 
     * @param channel
     *            the channel to check
     * @return true if the channel is open, false otherwise
     */
    public boolean isOpen(int channel) {
        if (channel == 0) {
            return true;
        }

        Boolean open = channelStatus.get(channel);

        return open != null && open;
    }

    /**
     * Returns the MF (the file path) that is being referenced
     * by the basic channel.
     * 
     * @return the basic channel's reference MF, never null.
     */
    public FilePath getBasicChannelFilePath() {
        return basicChannelFilePath;
    }

    /**
     * Sets the MF (file path) being referenced by the basic
     * channel.
     * 
     * @param basicChannelFilePath
     *            the basic channel's reference MF to set, never
     *            null.
     */
    public void setBasicChannelFilePath(FilePath basicChannelFilePath) {
        this.basicChannelFilePath = basicChannelFilePath;
    }

    /**
     * Returns the MF (file path) being referenced by the given
     * channel.
     * 
     * @return the channel's reference MF, never null
     * @throws IllegalArgumentException
     *             if the specified channel is not open
     */
    public FilePath getCurrentFilePath(int channel) throws IllegalArgumentException {
        // An unopened channel is rejected here, so the map lookup below returns the path stored
        // for an open channel.
        Preconditions.check(isOpen(channel), "Channel " + channel + " is not open, so its filepath cannot be retrieved");

        if (channel == 0) {
            return basicChannelFilePath;
        }
        else {
            return channelFilePaths.get(channel);
        }
    }

    /**
     * Sets the MF (file path) being referenced by the given channel.
     * 
     * @param channel
     *            the channel to set the MF for.
     * @param filePath
     *            the MF being referenced, never null.
     * @throws IllegalArgumentException
     *             if the channel is not open.
     */
    public void setCurrentFilePath(int channel, FilePath filePath) throws IllegalArgumentException {
        Preconditions.check(isOpen(channel), "Channel " + channel + " is not open, so its filepath cannot be set");

        // Channel 0 updates the basic field, and the put below also stores the path under key 0 in
        // the map. getCurrentFilePath never reads key 0 from the map.
        if (channel == 0) {
            this.basicChannelFilePath = filePath;
        }

        channelFilePaths.put(channel, filePath);
    }

    /**
     * Closes a channel.
     * 
     * @param channel
     *            the channel to close. This must be positive as
     *            we cannot close the basic channel.
     * @throws IllegalArgumentException
     *             if the channel is zero or if the channel is not open.
     */
    public void closeChannel(int channel) throws IllegalArgumentException {
        // Channel 0 is rejected, so the basic channel can never be closed.
        Preconditions.checkLowerRange("channel", channel, 1);

        Preconditions.check(isOpen(channel), "Channel " + channel + " is not open, so cannot be closed.");

        channelStatus.put(channel, false);

        // The channel gets a fresh empty path, so reopening it does not pick up its previous
        // position.
        channelFilePaths.put(channel, new FilePath());
    }
}
