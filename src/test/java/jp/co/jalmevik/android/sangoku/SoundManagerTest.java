/*
 * Robolectric tests of SoundManager's background music, sound effect and voice players. setUp
 * writes one file per track, each a different number of bytes, and turns every file a shadow
 * player opens into a data source named by that size, so an assertion can tell which file a player
 * holds. The media-info provider gives every source 1000 ms and records it in loaded, and the
 * create listener collects each MediaPlayer in creation order. finishBgm then moves the main
 * looper on by exactly that length, so the shadow player reaches its end and SoundManager's
 * completion handling runs.
 */
package jp.co.jalmevik.android.sangoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
	// the players in the order SoundManager makes them: BGM, SE, voice
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	/**
	 * Every data source a shadow player was asked about, in order; the sound command test finds
	 * the SE file here although its player has since been reset.
	 */
	private final List<DataSource> loaded = new ArrayList<DataSource>();
	private SoundManager sound;

	@Before
	public void setUp() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PathConstants.init(activity);
		// a sound file is told apart by its size
		write(FilePaths.bgmPath + "1", 1);
		write(FilePaths.bgmPath + "2", 2);
		write(FilePaths.sePath + "3", 3);
		write(FilePaths.voicePath + "4", 4);
		DataSource.setFileDescriptorTransform((fd, offset) -> {
			try {
				// The channel size is the file's byte count, so bgm track 1 becomes "size 1" and
				// voice 4 becomes "size 4"; toDataSource with the same text gives an equal
				// DataSource in the assertions.
				return "size " + new FileInputStream(fd).getChannel().size();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		});
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			loaded.add(source);
			// Duration 1000 ms with no preparation delay; finishBgm idles for the same 1000 ms, so
			// one call ends one play.
			return new MediaInfo(1000, 0);
		});
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		sound = SoundManager.getInstance(activity);
	}

	@After
	public void tearDown() {
		sound.release();
	}

	// A repeat count replays the track that many more times, then the queued track plays once.
	@Test
	public void bgmRepeatsThenPlaysTheQueuedTrack() {
		sound.setQueuedTrack(2);
		sound.playTrack(1, 1);
		MediaPlayer bgm = players.get(0);
		// A finite repeat count does not set looping; each replay is started again after a
		// completion.
		assertFalse(bgm.isLooping());

		// Trace with repeat count 1 and track 2 queued: play 1, end, play 1 again, end, play 2
		// once, end, stop.
		finishBgm();
		assertEquals(DataSource.toDataSource("size 1"), shadowOf(bgm).getDataSource());
		assertTrue(bgm.isPlaying());
		finishBgm();
		assertEquals(DataSource.toDataSource("size 2"), shadowOf(bgm).getDataSource());
		assertTrue(bgm.isPlaying());
		finishBgm();
		assertFalse(bgm.isPlaying());
	}

	// The bridge's voice command plays the voice file; a sound command reads every parameter under one hidden
	// (empty) name, so its stop parameter always resets the SE it has just started.
	@Test
	public void commandsPlayVoiceAndASoundCommandStopsItsOwnSe() throws Exception {
		sound.handleVoiceCommand(Uri.parse("voice?=4"));
		// The voice player is the third one made, after BGM and SE.
		assertEquals(DataSource.toDataSource("size 4"), shadowOf(players.get(2)).getDataSource());
		assertTrue(players.get(2).isPlaying());

		sound.handleCommand(Uri.parse("sound?=3"));
		assertTrue(loaded.contains(DataSource.toDataSource("size 3")));
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(players.get(1)).getState());
		// The BGM player is reset to IDLE as well, though nothing played on it.
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(players.get(0)).getState());
	}

	// A stop command forgets the current track, so the same track asked for again plays.
	@Test
	public void trackPlaysAgainAfterAStopCommand() {
		// every parameter reads the one hidden name: BGM 1 plays, then the stop resets it
		sound.handleCommand(Uri.parse("sound?=1"));
		assertFalse(players.get(0).isPlaying());
		// The same track number 1 that the command started; it plays only because the stop cleared
		// the current track.
		sound.playTrack(1, -1);
		assertTrue(players.get(0).isPlaying());
	}

	private void finishBgm() {
		// idleFor advances the looper clock as well as running due messages, which is what lets
		// the shadow player's 1000 ms elapse.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	private static void write(String path, int size) throws IOException {
		File file = new File(path);
		// mkdirs is needed because the bgm, se and voice folders are not there in a fresh test
		// environment.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[size]);
	}
}
