package com.braveno.sess;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * The player's settings, kept in prefs.properties in the game folder.
 * <p>
 * Resolution and fullscreen only take effect at the next start, and new values must be confirmed
 * there: the values from the last confirmed start are kept, and a start that uses other values
 * asks for confirmation (isConfirmationRequired). applyRestartables makes the values in use the
 * confirmed ones; revertRestartables brings the confirmed ones back for the next start.
 */
public class PrefsSystem {
	/** System property naming the game folder; without it the folder is .sess in the user's home. */
	static final String HOME_PROPERTY = "sess.home";
	/**
	 * Resolved inside the game folder, so sess.home moves this file too.
	 */
	private static final String FILE_NAME = "prefs.properties";

	private final Logger logger = new Logger();

	private String firstName = "";
	private String lastName = "";
	private Gender gender = Gender.MALE;
	private String shipName = "";
	private MissionLength missionLength = MissionLength.SHORT;
	private DifficultyLevel difficultyLevel = DifficultyLevel.EASY;
	private boolean chooseCrew = true;
	/** 0 is 800x600, 1 is 1024x768, 2 is the native screen resolution. */
	private int resolution = 0;
	private boolean fullscreen = false;
	/** The values this run started with. */
	private int runningResolution = 0;
	private boolean runningFullscreen = false;
	/** The values of the last confirmed start. */
	private int confirmedResolution = 0;
	private boolean confirmedFullscreen = false;
	private boolean lowGraphicsQuality = false;
	private int effectsVolume = 8;
	private int musicVolume = 8;
	private int numberOfTimesRun = 0;

	/** The folder that holds the prefs and high scores files. */
	static Path getFolder() {
		String home = System.getProperty(HOME_PROPERTY);
		// An empty property counts as unset.
		if (home != null && !home.isEmpty()) {
			return Paths.get(home);
		}
		return Paths.get(System.getProperty("user.home"), ".sess");
	}

	/** Reads the properties file from the game folder; an empty set if there is none. */
	static Properties read(String fileName, Logger logger) {
		Properties p = new Properties();
		Path file = getFolder().resolve(fileName);
		// A missing file is no error. An unreadable one is logged, and p may hold the keys read
		// before the failure.
		if (Files.isRegularFile(file)) {
			try (InputStream in = Files.newInputStream(file)) {
				p.load(in);
			} catch (IOException | IllegalArgumentException e) {
				logger.log("Could not read " + file + ": " + e);
			}
		}
		return p;
	}

	/** Writes the properties file into the game folder, creating the folder if needed. */
	static void write(Properties p, String fileName, Logger logger) {
		Path file = getFolder().resolve(fileName);
		try {
			// Creates the game folder on the first save.
			Files.createDirectories(file.getParent());
			try (OutputStream out = Files.newOutputStream(file)) {
				p.store(out, "Space Exploration");
			}
		} catch (IOException e) {
			logger.log("Could not write " + file + ": " + e);
		}
	}

	/** Missing or unreadable values keep their defaults. */
	public void load() {
		Properties p = read(FILE_NAME, logger);
		firstName = p.getProperty("firstName", firstName);
		lastName = p.getProperty("lastName", lastName);
		gender = getEnum(p, "gender", Gender.class, gender);
		shipName = p.getProperty("shipName", shipName);
		missionLength = getEnum(p, "missionLength", MissionLength.class, missionLength);
		difficultyLevel = getEnum(p, "difficultyLevel", DifficultyLevel.class, difficultyLevel);
		chooseCrew = getBoolean(p, "chooseCrew", chooseCrew);
		resolution = getInt(p, "resolution", resolution);
		fullscreen = getBoolean(p, "fullscreen", fullscreen);
		confirmedResolution = getInt(p, "confirmedResolution", confirmedResolution);
		confirmedFullscreen = getBoolean(p, "confirmedFullscreen", confirmedFullscreen);
		// The saved resolution and fullscreen are what the previous run chose for this start, so
		// they become the running values.
		runningResolution = resolution;
		runningFullscreen = fullscreen;
		lowGraphicsQuality = getBoolean(p, "lowGraphicsQuality", lowGraphicsQuality);
		effectsVolume = getInt(p, "effectsVolume", effectsVolume);
		musicVolume = getInt(p, "musicVolume", musicVolume);
		numberOfTimesRun = getInt(p, "numberOfTimesRun", numberOfTimesRun);
	}

	public void save() {
		// Every string and enum field must be non-null here, as Properties refuses null values.
		Properties p = new Properties();
		p.setProperty("firstName", firstName);
		p.setProperty("lastName", lastName);
		p.setProperty("gender", gender.name());
		p.setProperty("shipName", shipName);
		p.setProperty("missionLength", missionLength.name());
		p.setProperty("difficultyLevel", difficultyLevel.name());
		p.setProperty("chooseCrew", Boolean.toString(chooseCrew));
		p.setProperty("resolution", Integer.toString(resolution));
		p.setProperty("fullscreen", Boolean.toString(fullscreen));
		p.setProperty("confirmedResolution", Integer.toString(confirmedResolution));
		p.setProperty("confirmedFullscreen", Boolean.toString(confirmedFullscreen));
		p.setProperty("lowGraphicsQuality", Boolean.toString(lowGraphicsQuality));
		p.setProperty("effectsVolume", Integer.toString(effectsVolume));
		p.setProperty("musicVolume", Integer.toString(musicVolume));
		p.setProperty("numberOfTimesRun", Integer.toString(numberOfTimesRun));
		write(p, FILE_NAME, logger);
	}

	private static <E extends Enum<E>> E getEnum(Properties p, String key, Class<E> type, E defaultValue) {
		String s = p.getProperty(key);
		if (s == null) { return defaultValue; }
		try {
			// Trimmed, so stray spaces in a hand-edited file still match. Case must match the
			// constant name exactly, and unknown names keep the default.
			return Enum.valueOf(type, s.trim());
		} catch (IllegalArgumentException e) {
			return defaultValue;
		}
	}

	private static boolean getBoolean(Properties p, String key, boolean defaultValue) {
		String s = p.getProperty(key);
		// Anything but "true", in any case, reads as false, not as the default.
		return s == null ? defaultValue : Boolean.parseBoolean(s.trim());
	}

	private static int getInt(Properties p, String key, int defaultValue) {
		String s = p.getProperty(key);
		return s == null ? defaultValue : Integer.parseInt(s.trim());
	}

	/** True while the resolution or fullscreen setting differs from what this run started with. */
	public boolean isRestartRequired() {
		// Compared with the running values, not the confirmed ones, so a setting changed and
		// changed back needs no restart.
		return resolution != runningResolution || fullscreen != runningFullscreen;
	}

	/** True if this run started with screen settings that were never confirmed. */
	public boolean isConfirmationRequired() {
		// For example: confirmed is 0 windowed, and the player picks 2 fullscreen and restarts.
		// That run starts with 2 and asks for confirmation until applyRestartables.
		return runningResolution != confirmedResolution || runningFullscreen != confirmedFullscreen;
	}

	/** Confirms the screen settings this run started with. */
	public void applyRestartables() {
		// Lasts past this run only if save follows.
		confirmedResolution = runningResolution;
		confirmedFullscreen = runningFullscreen;
	}

	/** Sets the screen settings back to the confirmed ones, for the next start. */
	public void revertRestartables() {
		// The running values stay, so after a revert isRestartRequired is true whenever this run
		// used unconfirmed values.
		resolution = confirmedResolution;
		fullscreen = confirmedFullscreen;
	}

	public String getFirstName() { return firstName; }
	public void setFirstName(String firstName) { this.firstName = firstName; }
	public String getLastName() { return lastName; }
	public void setLastName(String lastName) { this.lastName = lastName; }
	public Gender getGender() { return gender; }
	public void setGender(Gender gender) { this.gender = gender; }
	public String getShipName() { return shipName; }
	public void setShipName(String shipName) { this.shipName = shipName; }
	public MissionLength getMissionLength() { return missionLength; }
	public void setMissionLength(MissionLength missionLength) { this.missionLength = missionLength; }
	public DifficultyLevel getDifficultyLevel() { return difficultyLevel; }
	public void setDifficultyLevel(DifficultyLevel difficultyLevel) { this.difficultyLevel = difficultyLevel; }
	public boolean getChooseCrew() { return chooseCrew; }
	public void setChooseCrew(boolean chooseCrew) { this.chooseCrew = chooseCrew; }

	/**
	 * 0 is 800x600, 1 is 1024x768, 2 is the native screen resolution. At start this is the value in
	 * use; after setResolution it is the value for the next start.
	 */
	public int getResolution() { return resolution; }
	/** Takes effect at the next start. */
	public void setResolution(int resolution) { this.resolution = resolution; }
	/** At start this is the value in use; after setFullscreen it is the value for the next start. */
	public boolean getFullscreen() { return fullscreen; }
	/** Takes effect at the next start. */
	public void setFullscreen(boolean fullscreen) { this.fullscreen = fullscreen; }

	public boolean getLowGraphicsQuality() { return lowGraphicsQuality; }
	public void setLowGraphicsQuality(boolean lowGraphicsQuality) { this.lowGraphicsQuality = lowGraphicsQuality; }
	/** 0 (mute) to 10. */
	public int getEffectsVolume() { return effectsVolume; }
	public void setEffectsVolume(int effectsVolume) { this.effectsVolume = effectsVolume; }
	/** 0 (mute) to 10. */
	public int getMusicVolume() { return musicVolume; }
	public void setMusicVolume(int musicVolume) { this.musicVolume = musicVolume; }
	public int getNumberOfTimesRun() { return numberOfTimesRun; }
	public void setNumberOfTimesRun(int numberOfTimesRun) { this.numberOfTimesRun = numberOfTimesRun; }
}
