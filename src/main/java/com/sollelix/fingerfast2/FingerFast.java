/*
 * Runs a two-finger touch game on a GL surface. Smileys and bombs spawn at high x and drift, and
 * the player drags them past y ±300 to score. A smiley that passes the low-x edge costs one of
 * three lives, and moving a bomb out ends the round at once. mainLoopIteration is the per-frame
 * entry: it measures time, reads up to two pointers and dispatches on mode to one update and one
 * render method per screen. A screen changes by setting next and starting; once introTimer has run
 * down to 0 the loop switches mode. Local top-ten tables for two difficulties persist in
 * SharedPreferences, and two Scoreloop ScoresControllers, driven through Handlers and answered by
 * inner observers, fill the online tables in scores and scores2.
 */
package com.sollelix.fingerfast2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.sollelix.tools.GameActivity;
import com.sollelix.tools.GameListener;
import com.sollelix.tools.Mesh;
import com.sollelix.tools.Mesh.PrimitiveType;
import com.sollelix.tools.Texture;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.controller.UserControllerObserver;
import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Registered as its own GameListener in onCreate, so the activity callbacks and the per-frame GL
 * code share every field below.
 */
public class FingerFast extends GameActivity implements GameListener {
	 static final int GAME_MODE_COUNT = 3;
	 static final int GAME_MODE_MIN = 0;
	
	/**
	 * Screen ids held in mode and next; mainLoopIteration dispatches on them, and LOADING is also
	 * the message code the ad handler reacts to.
	 */
	private static final int HIGHSCORE = 2;

	private static final int LOADING = 0;

	private static final int LOST = 5;

	private static final int PAUSE = 6;

	private static final int RUNNING = 4;

	private static final int SCORELOOP = 3;

	public static final String SHARED_PREFS_NAME = "settings";

	private static final int START = 1;
	
	/**
	 * Static Scoreloop state reached through the package-level accessors below, so it is shared by
	 * every instance of the activity.
	 */
	private static boolean isOpponentChooseMode;
	
	private static Achievement achievement;
	
	private static Challenge challenge;
	
	private static User possibleOpponent;
	
	private static Score score;
	
	private static List<User> users;
	
	/**
	 * Round clock, advanced by elapsed/3.5 each frame and capped at 2000; it drives the spawn
	 * interval and the spawn arguments in update and is zeroed whenever a new round starts.
	 */
	private double Time;
	
	private GameActivity _activity;

	private AdRequest adRequest;

	private AdView adView;

	private Mesh bar;

	private Texture barTexture;

	private Mesh bomb;

	private Texture bombeTexture;

	/**
	 * Lock for the Scoreloop screen buttons: a press sets it to 0.25, and it only returns to
	 * exactly 0 when the finger is lifted, which every button there requires.
	 */
	private float delayTimer;

	private Mesh difficulty;

	private Texture difficultyTexture;

	/**
	 * True once the first LOADING frame has been drawn; the blocking Loading call waits for the
	 * next frame so the loading image is already on screen.
	 */
	private boolean drew;

	private SharedPreferences.Editor editor;

	/**
	 * Seconds since the last frame times timeFactor, capped at 0.25; gameplay runs on it and it is
	 * zeroed during the pause transition, while elapsed2 is the unscaled value that screen
	 * animations use.
	 */
	private double elapsed;

	private double elapsed2;

	private Mesh exit;

	private Texture exitTexture;
	
	/**
	 * Set once finish() has been called, so a finger still resting on the exit button does not
	 * call it again on later frames.
	 */
	private boolean exiting;

	private Texture fontTexture;

	/**
	 * Created in onCreate, so its messages are handled on the main thread; it only reloads the
	 * banner ad.
	 */
	private Handler handler;

	private Handler handler2;

	private Handler handler3;

	/**
	 * Selected difficulty, saved under the "hard" key; check(hard) turns it into high-score column
	 * 0 or 1.
	 */
	private boolean hard;

	private Mesh highscore;

	private Texture highscoreTexture;

	private Texture highscorebgTexture;

	/**
	 * Transition clock from 0 to 2: while starting is false it climbs by elapsed2 per second up to
	 * 2, and while starting is true it falls at twice that rate and is clamped to exactly 0, the
	 * value the main loop waits for.
	 */
	private float introTimer;
	
	boolean isHighscore;

	private Mesh letters;

	private float loadTimer;

	private Mesh loading;

	private Texture loadingtexture;

	/**
	 * Lost-life flash strength, set to 1 and lowered by elapsed*3, so the shaking marker fades in
	 * about a third of a second.
	 */
	private float loosetimer;

	private long mLastTime2;
	
	private Texture missedTexture;

	private int mode;

	private Texture pauseTexture;
	
	private Resources res;

	private Texture scoreloopbgTexture;
	
	private SharedPreferences settings;

	private Mesh smiley;

	private double spawnTimer;

	private Mesh start;

	private Mesh startBackground;

	private Texture startBackgroundTexture;
	
	private float startRotate;

	private Texture startTexture;
	
	/**
	 * True while the current screen is animating out toward next; most buttons ignore touches
	 * while it is set.
	 */
	private boolean starting;

	/**
	 * True while a request for the left, mode 0 online table is pending; that column then shows
	 * the animated Loading label instead of rows. submitScore2 does the same for the right column.
	 */
	private boolean submitScore;

	private boolean submitScore2;

	/**
	 * Progress of the difficulty-toggle animation in degrees, 0 to 180; reaching 180 flips hard.
	 */
	private float switchFactor;

	private boolean switching;
	
	float textOffset;
	
	/**
	 * Local top ten per difficulty, indexed [rank][check(hard)], with each column kept sorted high
	 * to low and names in the matching cells of HighScoreName.
	 */
	private int[][] HighScore = new int[10][2];
	private String[][] HighScoreName = new String[10][2];
	/**
	 * Screen to enter once the current transition finishes.
	 */
	private int next = START;
	private double timeFactor = 1.0;
	private Texture[] diffTexture = new Texture[2];
	/**
	 * Indexed by smiley type 0 to 3; type 4 is drawn with bombeTexture instead.
	 */
	private Texture[] smileysTexture = new Texture[4];
	private boolean vibration = true;
	ScoresController myScoresController = null;
	ScoresController myScoresController2 = null;

	private ArrayList<smiley> smileys = new ArrayList<smiley>();
	/**
	 * The smiley each of the two pointers is dragging, or null; the pick-up loop never gives one
	 * smiley to both pointers.
	 */
	private smiley[] heldsmileys = new smiley[2];
	private int lives = 3;
	int sscore = 0;
	String name = "Unnamed";
	/**
	 * Last position per pointer as [pointer][x or y]; refreshed only while that pointer is touched
	 * or moving, so a lifted pointer keeps its old spot.
	 */
	int[][] pointer = new int[2][2];
	/**
	 * [pointer][0] is the touched flag and [pointer][1] the moved flag, read fresh every frame.
	 */
	boolean[][] pointerdown = new boolean[2][2];
	private Texture[] gameOverTexture = new Texture[2];
	int updateHighScore = 0;
	/**
	 * Rank index of the entry that gameOver last inserted, tracked through sort; onActivityResult
	 * writes the typed name at this index.
	 */
	int mark = 999;
	/**
	 * Name shown on the game-over panel and saved with a new local high score; it starts from the
	 * "name" preference.
	 */
	String currentHighscore = "Unnamed";
	/**
	 * True while the name entry screen is open, so the name field can't launch it twice.
	 */
	boolean typeName = false;
	/**
	 * 0 or 1 taken from hard on the start screen; it picks the playfield background, the spawn
	 * types and the argument to points().
	 */
	int difficultyIndex = 0;
	String load = "Loading";
	char[] textDecode = new char[10];
	
	double[] onlineHighScore = new double[20];
	String[] onlineHighScoreName = new String[20];
	int[] onlineHighScoreFigure = new int[20];
	
	List<Score> scores = null;
	List<Score> scores2 = null;
	
	User myUser = null;
	
	/**
	 * Row of the player's own entry in scores, or 10 when absent, a value no row from 0 to 9
	 * matches.
	 */
	int userRankID = 10;
	int userRankID2 = 10;
	
	/**
	 * Builds a textured quad with its top-left corner at (x, y), reaching width to the right and
	 * height downward, in units divided by 400; the four vertices go round the rectangle so
	 * TriangleFan fills it. For example (-400, 241, 800, 482) spans x from -1 to 1 and y from
	 * 0.6025 to -0.6025.
	 */
	public static Mesh createMesh2(GL10 gl, float x, float y, float width,
			float height) {
		Mesh mesh = new Mesh(gl, 4, false, true, false);
		mesh.texCoord(0.0f, 0.0f);
		mesh.vertex(x / 400f, y / 400f, 0);
		mesh.texCoord(1.0f, 0.0f);
		mesh.vertex((x + width) / 400f, y / 400f, 0);
		mesh.texCoord(1.0f, 1.0f);
		mesh.vertex((x + width) / 400f, (y - height) / 400f, 0);
		mesh.texCoord(0.0f, 1.0f);
		mesh.vertex(x / 400f, (y - height) / 400f, 0);
		return mesh;
	}

	/**
	 * Builds rows*cols copies of one quad, each mapped to one cell of a sprite sheet, so frame k
	 * is drawn by rendering 4 vertices from offset k*4. Frame k lies at row k / cols and column k
	 * % cols; on the 6x6 font sheet frame 2 takes u 1/3 to 1/2 and v 0 to 1/6. Every call here
	 * passes a square grid.
	 */
	public static Mesh createMesh5(GL10 gl, float x, float y, float width,
			float height, float rows, float cols) {
		Mesh mesh = new Mesh(gl, (int) (4 * rows * cols), false, true, false);

		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < cols; column++) {
				mesh.texCoord(0.0f + (column * 1.0f) / rows, 0.0f + (row * 1.0f)
						/ cols);
				mesh.vertex(x / 400f, y / 400f, 0);
				mesh.texCoord(1.0f / rows + (column * 1.0f) / rows, 0.0f
						+ (row * 1.0f) / cols);
				mesh.vertex((x + width) / 400f, y / 400f, 0);
				mesh.texCoord(1.0f / rows + (column * 1.0f) / rows, 1.0f / cols
						+ (row * 1.0f) / cols);
				mesh.vertex((x + width) / 400f, (y - height) / 400f, 0);
				mesh.texCoord(0.0f + (column * 1.0f) / rows, 1.0f / cols
						+ (row * 1.0f) / cols);
				mesh.vertex(x / 400f, (y - height) / 400f, 0);
			}
		}
		return mesh;
	}

	/**
	 * Returning false keeps the options menu from being shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return false;
	}

	/**
	 * Reports every key as unhandled without passing it on to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	static Achievement getAchievement() {
		return achievement;
	}

	static Challenge getChallenge() {
		return challenge;
	}

	static User getPossibleOpponent() {
		return possibleOpponent;
	}

	static Score getScore() {
		return score;
	}

	static List<User> getUsers() {
		return users;
	}

	static boolean isOpponentChooseMode() {
		return isOpponentChooseMode;
	}

	/**
	 * Takes users from the front of the shared list; returns null when the list is null or empty
	 * instead of throwing.
	 */
	static User popUser() {
		if (users == null || users.isEmpty()) {
			return null;
		}
		return users.remove(0);
	}

	static void setAchievement(Achievement achievement) {
		FingerFast.achievement = achievement;
	}

	static void setChallenge(Challenge challenge) {
		FingerFast.challenge = challenge;
	}

	static void setOpponentChooseMode(boolean isOpponentChooseMode) {
		FingerFast.isOpponentChooseMode = isOpponentChooseMode;
	}

	static void setPossibleOpponent(User possibleOpponent) {
		FingerFast.possibleOpponent = possibleOpponent;
	}

	static void setScore(Score score) {
		FingerFast.score = score;
	}

	static void setUsers(List<User> users) {
		FingerFast.users = users;
	}

	/**
	 * Sets up the layout and banner, reads both saved local tables, and prepares the Scoreloop
	 * controllers and the three handlers. No GL resources are made here; setup and Loading build
	 * them once a GL10 is available.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setGameListener(this);
		 setContentView(R.layout.main);

		// 1. Create an AdView, set your AdMob publisher ID:
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

		// 2. Create an ad request:
		adRequest = new AdRequest();
		// The GL surface view from GameActivity is placed in the layout's LinearLayout.
		LinearLayout rl = (LinearLayout) findViewById(R.id.LinearLayout01);
		rl.addView(glSurface);

		adView.loadAd(adRequest);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == LOADING) {

					adView.loadAd(adRequest);
					adView.isRefreshing();
				}
			}
		};

		settings = this.getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);

		// Column 0 is stored under "h" as ten "score,name;" pairs. split with limit 10 leaves the
		// final ";" on the last piece, so "0,Unnamed;" splits into "0" and "Unnamed;", hence the
		// ";" strip on the name.
		String highscores = settings.getString("h",
				"0,Unnamed;0,Unnamed;0,Unnamed;0,Unnamed;0,Unnamed;0,Unnamed;0,Unnamed;0,Unnamed;0,Unnamed;0,Unnamed;");
		String[] highscoresArray = highscores.split(";", 10);
		String[] highscoreDatas;
		for (int i = 0; i < 10; i++) {
			highscoreDatas = highscoresArray[i].split(",");
			highscoreDatas[1] = highscoreDatas[1].replace(";", "");
			highscoreDatas[0] = highscoreDatas[0].replace(",", "");
			HighScore[i][0] = Integer.parseInt(highscoreDatas[0]);
			HighScoreName[i][0] = highscoreDatas[1];
		}

		// Only column 1 is left, stored under "h1", the same key scheme gameOver and
		// onActivityResult use when saving.
		for (int j = 1; j < 2; j++) {
			highscores = settings
					.getString(
							"h" + j,
							"0,Unnamed;0,Unnamed;0,Unnamed;0,Unnamed;0,Unnamed;0,Unnamed;0,Unnamed;0,Unnamed;0,Unnamed;0,Unnamed;");
			highscoresArray = highscores.split(";", 10);
			for (int i = 0; i < 10; i++) {
				highscoreDatas = highscoresArray[i].split(",");
				highscoreDatas[1] = highscoreDatas[1].replace(";", "");
				highscoreDatas[0] = highscoreDatas[0].replace(",", "");
				HighScore[i][j] = Integer.parseInt(highscoreDatas[0]);
				HighScoreName[i][j] = highscoreDatas[1];
			}
		}

		hard = settings.getBoolean("hard", false);
		
		ScoreloopManager.init(this);
		
		
		
		myUser = Session.getCurrentSession().getUser();
		
		// Each online table has its own controller and observer: the mode 0 controller feeds
		// scores and the mode 1 controller feeds scores2.
		myScoresController = new ScoresController(new ScoresControllerObserver());

		myScoresController2 = new ScoresController(new ScoresControllerObserver2());

		
		myScoresController.setMode(0);
		myScoresController2.setMode(1);

		
		
		myScoresController.setSearchList(SearchList.getDefaultScoreSearchList());
		myScoresController2.setSearchList(SearchList.getDefaultScoreSearchList());
		
		
		// Runs mode 0 Scoreloop calls on the main thread. Codes: 0 uploads the local best
		// HighScore[0][0] and then loads the range around the user; 1 and 4 load the user's range;
		// 2 the next and 3 the previous range; 5 the range from rank 1; 6 the range 50 ranks after
		// the first shown entry. Each load asks for 10 entries.
		handler2 = new Handler() {
			public void handleMessage(Message msg) { 
				super.handleMessage(msg);
				if (msg.what == 0) {
					myScoresController.setMode(0);
					// A fresh ScoreController per upload; its observer only shows a popup, and the
					// table is refreshed by the load that follows.
					Score score = new Score((double)HighScore[0][0],  null);
					score.setMode(0);
					ScoreController myScoreController = new ScoreController(new ScoreSubmitObserver());
					myScoreController.submitScore(score);
					myScoresController.setRangeLength(10);
					myScoresController.loadRangeForUser(myUser);
				} else if (msg.what == 1) {
					myScoresController.setRangeLength(10);
					myScoresController.loadRangeForUser(myUser);
				} else if (msg.what == 2) {
					myScoresController.setRangeLength(10);
					myScoresController.loadNextRange();
				} else if (msg.what == 3) {
					myScoresController.setRangeLength(10);
					myScoresController.loadPreviousRange();
				} else if (msg.what == 4) {
					myScoresController.setRangeLength(10);
					myScoresController.loadRangeForUser(myUser);
				} else if (msg.what == 5) {
					myScoresController.setRangeLength(10);
					myScoresController.loadRangeAtRank(1);
				} else if (msg.what == 6) {
					myScoresController.setRangeLength(10);
					// If the first shown rank is 11, the new range starts at rank 61.
					myScoresController.loadRangeAtRank(scores.get(0).getRank()+50);
				}
	        }
		};

		// Same message codes as handler2, applied to the mode 1 controller, HighScore[0][1] and
		// scores2.
		handler3 = new Handler() {
			public void handleMessage(Message msg) { 
				super.handleMessage(msg);
				if (msg.what == 0) {
					myScoresController2.setMode(1);
					Score score = new Score((double)HighScore[0][1],  null);
					score.setMode(1);
					ScoreController myScoreController = new ScoreController(new ScoreSubmitObserver());
					myScoreController.submitScore(score);
					myScoresController2.setRangeLength(10);
					myScoresController2.loadRangeForUser(myUser);
				} else if (msg.what == 1) {
					myScoresController2.setRangeLength(10);
					myScoresController2.loadRangeForUser(myUser);
				} else if (msg.what == 2) {
					myScoresController2.setRangeLength(10);
					myScoresController2.loadNextRange();
				} else if (msg.what == 3) {
					myScoresController2.setRangeLength(10);
					myScoresController2.loadPreviousRange();
				} else if (msg.what == 4) {
					myScoresController2.setRangeLength(10);
					myScoresController2.loadRangeForUser(myUser);
				} else if (msg.what == 5) {
					myScoresController2.setRangeLength(10);
					myScoresController2.loadRangeAtRank(1);
				} else if (msg.what == 6) {
					myScoresController2.setRangeLength(10);
					myScoresController2.loadRangeAtRank(scores2.get(0).getRank()+50);
				}
	        }
		};
	}

	/**
	 * Per-frame entry: sets the viewport, computes frame time, applies any pending screen switch,
	 * reads the pointers, animates the Loading label and then runs the update and render pair for
	 * the current mode.
	 */
	public void mainLoopIteration(GameActivity activity, GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		// The viewport is 5/3 of the screen width and starts a third of a width to the left, so
		// only its middle three fifths fall on screen; the banner view's height is taken off the
		// drawing height.
		gl.glViewport((int) (-activity.getViewportWidth() * 0.3333333f), 0,
				(int) (activity.getViewportWidth() * 1.6666666f),
				activity.getViewportHeight() - adView.getHeight());

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		long now2 = System.currentTimeMillis();

		// skip the frame if the clock went backwards
		if (mLastTime2 > now2) {
			mLastTime2 = now2;
			return;
		}

		// Both times are capped at 0.25 s, so a stall such as a slow frame moves the game by at
		// most a quarter second.
		elapsed = (double) (now2 - mLastTime2) / 1000 * timeFactor;
		elapsed2 = (double) (now2 - mLastTime2) / 1000;

		if (elapsed > 0.250) {
			elapsed = 0.250;
		}
		if (elapsed2 > 0.250) {
			elapsed2 = 0.250;
		}

		// Screen switch: once the outgoing animation has run introTimer to 0, mode takes next.
		// Returning to START from another screen restarts its intro at 1, so only the buttons
		// slide in and the lower HUD does not replay its entrance.
		if ((introTimer == 0) && (mode != LOADING)) {
			starting = false;

			if ((next == START) && (mode != START))
				introTimer = 1;
			mode = next;
		}

		// Flags are read before the positions so a position is only taken while that pointer is
		// down.
		pointerdown[0][1] = activity.isMoved();
		pointerdown[1][1] = activity.isMoved2();
		pointerdown[0][0] = activity.isTouched();
		pointerdown[1][0] = activity.isTouched2();

		if (pointerdown[0][1] || pointerdown[0][0]) {
			pointer[0][0] = activity.getTouchX();
			pointer[0][1] = activity.getTouchY();
		}

		if (pointerdown[1][1] || pointerdown[1][0]) {
			pointer[1][0] = activity.getTouchX2();
			pointer[1][1] = activity.getTouchY2();
		}

		// Adds one dot to the label every 0.3 s, chosen by its length: 7 becomes 8, then 9, then
		// 10 and back to 7.
		loadTimer += elapsed;

		if (loadTimer > 0.3f) {
			loadTimer -= 0.3f;
			if (this.load.length() == 7) {
				this.load = "Loading.";
			} else if (load.length() == 8) {
				load = "Loading..";
			} else if (load.length() == 9) {
				load = "Loading...";
			} else if (load.length() == 10) {
				load = "Loading";
			}
		}

		if (mode == START) {
			updateStartScreen(activity, gl);
			renderStartScreen(activity, gl);

		} else if ((mode == LOADING) && (drew == false)) {

			// The first LOADING frame only draws; drew makes Loading run one frame later, after
			// this image is visible.
			renderLoadingScreen(activity, gl);
			drew = true;
			mLastTime2 = System.currentTimeMillis();

		} else if ((mode == LOADING) && (drew == true)) {

			// The clock is reset after the blocking load so the time it took isn't fed into the
			// next frame.
			renderLoadingScreen(activity, gl);
			Loading(activity, gl);

			mode = START;
			mLastTime2 = System.currentTimeMillis();
		} else if (this.mode == HIGHSCORE) {
			updateScoreScreen(activity, gl);
			renderScoreScreen(activity, gl);
		} else if (this.mode == SCORELOOP) {
			updateScoreloopScreen(activity, gl);
			renderScoreloopScreen(activity, gl);
		} else if (this.mode == RUNNING) {
			update(activity, gl);
			render(activity, gl);
		} else if (this.mode == LOST) {
			// LOST and PAUSE still draw the frozen playfield under their overlay, but don't update
			// it.
			render(activity, gl);
			updateLostScreen(activity, gl);
			renderLostScreen(activity, gl);
		} else if (this.mode == PAUSE) {
			render(activity, gl);
			updatePauseScreen(activity, gl);
			renderPauseScreen(activity, gl);
		}

		mLastTime2 = now2;
	}

	/**
	 * Draws the playfield: background for the difficulty, every smiley or bomb, the top bar, life
	 * markers, the score, and while a running round is leaving for LOST or PAUSE, the matching
	 * panel sliding in.
	 */
	private void render(GameActivity activity, GL10 gl) {
		renderPic(diffTexture[difficultyIndex], loading, 0, 0, gl);
		for (int i = 0; i < smileys.size(); i++) {
			// removing runs from 1 (alive) toward 0 while an item vanishes: it spins by
			// (removing-1)*500 degrees, fades to removing*255 and grows to
			// size*(1+(1-removing)*2). At 0.5 it is drawn at twice its size, half opacity and -250
			// degrees.
			if (smileys.get(i).type != 4) {
				renderPic(smileysTexture[smileys.get(i).type], smiley,
						smileys.get(i).y, smileys.get(i).x, (smileys.get(i).removing - 1) * 500,
						smileys.get(i).removing * 255, gl, smileys.get(i).size
								* (1 + (1 - smileys.get(i).removing) * 2),
						(int) smileys.get(i).sprite);
			} else {
				renderPic(bombeTexture, bomb, smileys.get(i).y, smileys
						.get(i).x, (smileys.get(i).removing - 1) * 500
						+ smileys.get(i).rotate, smileys.get(i).removing * 255,
						gl, smileys.get(i).size
								* (1 + (1 - smileys.get(i).removing) * 2));
			}
		}
		renderPic(barTexture, bar, 0, 240, gl);
		// Three red-tinted slots are drawn first, then one untinted marker per remaining life on
		// top of them.
		for(int i2 = 0; i2 < 3; i2++) {
			renderPic(missedTexture, start, i2*50-375, 215,255, 255, 0, 0, gl, 0.24f);
		}
		for (int i2 = 0; i2 < lives; i2++) {
			renderPic(missedTexture, start, i2*50-375, 215, 0, gl, 0.24f);
		}
		
		// The marker of the life just lost, at slot index lives, jitters by up to 5 units and
		// fades with loosetimer.
		if(loosetimer > 0) {
			renderPic(missedTexture, start, (float)(lives*50-375+Math.random()*10-5), (float)(215+Math.random()*10-5), 0, loosetimer*255, gl, 0.24f);
		}
		
		write(sscore+"", -390, 230, gl);
		
		// Panel offset -480*(introTimer-1)^2+480 is 480 at introTimer 1, 360 at 0.5 and 0 at 0,
		// starting slowly and landing where the LOST and PAUSE screens then draw it at rest.
		if(starting && mode == RUNNING && next == LOST){
			renderPic(gameOverTexture[check(isHighscore)], loading, 0, (-480.0f*(introTimer-1)*(introTimer-1)+480), gl);
			write(sscore+"", -70, (-480.0f*(introTimer-1)*(introTimer-1)+480)+235, gl, 2.65f);
			if(isHighscore) {
				write(currentHighscore+"", -70, (-480.0f*(introTimer-1)*(introTimer-1)+480)+155, gl, 2.65f);
			}
		} else if(starting && mode == RUNNING && next == PAUSE) {
			renderPic(pauseTexture, loading, 0, (-480.0f*(introTimer-1)*(introTimer-1)+480), gl);
		}
	}

	/**
	 * Advances one round in a fixed order: pause button, transition clock, dragging, pick-up and
	 * removal, edge scoring and life loss, then spawning. The drag pass must come before the edge
	 * pass because it marks which smileys are held this frame.
	 */
	private void update(GameActivity activity, GL10 gl) {
		// The pause button covers the same area as the exit button on the start screen.
		if (isClicked(activity.getTouchX(), activity.getTouchY(),
				activity.isTouched(), -280, -240, 120, 120) && !starting) {
			next = PAUSE;
			starting = true;
			introTimer = 1;
			doVib(25);
		}

		if (starting == false) {
			if (introTimer < 2.0f) {
				introTimer += elapsed2;
			} else {
				introTimer = 2.0f;
			}
		} else {
			if (introTimer > 0) {
				introTimer -= elapsed2 * 2;
			} else {
				introTimer = 0;
			}
			// Zeroing elapsed here freezes every smiley and the spawn clock while the pause panel
			// slides in.
			if(next == PAUSE)
				elapsed = 0;
		}
		
		// A held smiley follows its pointer. Moved past y ±300 it scores points(difficultyIndex),
		// starts vanishing and is let go; if it is a bomb the round ends at once. A pointer that
		// stops moving drops its smiley.
		for(int i = 0; i < 2; i++) {
			if(heldsmileys[i] != null) {
				heldsmileys[i].x = pointer[i][0];
				heldsmileys[i].y = pointer[i][1];
				heldsmileys[i].held = true;
				if(heldsmileys[i].y <=-300 || heldsmileys[i].y >= 300) {
					sscore+=heldsmileys[i].points(difficultyIndex);
					// points() may be negative; the score is clamped so it never goes below 0.
					if(sscore < 0) {
						sscore = 0;
					}
					heldsmileys[i].removing = 0.9999f;
					if(heldsmileys[i].type == 4) {
						// gameOver runs only while lives remain; lives is then forced to 0 so
						// later checks in the same frame don't call it again.
						if(lives >= 1) {
							gameOver();
						}
						lives = 0;
						doVib(150);
						loosetimer = 1;
						for(int i2 = 0; i2 < smileys.size(); i2++) {
							smileys.get(i2).removing = 0.9999f;
						}
					}
					heldsmileys[i] = null;
				} else if(!(pointerdown[i][1]) && heldsmileys[i] != null) {
					heldsmileys[i] = null;
				}
			}
		}
		// Each free pointer that is moving picks up a smiley that isInRange of it, unless the
		// other pointer already holds that smiley. Then the smiley advances by elapsed and is
		// removed once removing has dropped to 0 or below.
		for (int i = 0; i < smileys.size(); i++) {
 			for (int i2 = 0; i2 < 2; i2++) {
 				if(heldsmileys[i2] == null) {
 					if(pointerdown[i2][1] && smileys.get(i).isInRange(pointer[i2][0], pointer[i2][1])) {
 						if(smileys.get(i) != heldsmileys[0] && smileys.get(i) != heldsmileys[1] )
 						heldsmileys[i2] = smileys.get(i);
 					}
 				}
			}
			smileys.get(i).update(elapsed);
			if (smileys.get(i).removing <= 0) {
				// i-- makes the loop revisit the index that the next element has just shifted
				// into.
				smileys.remove(i);
				i--;
			}
		}
		if(loosetimer > 0) {
			loosetimer -= elapsed*3;
		} else {
			loosetimer = 0;
		}
		// Free smileys past y ±200 score once, like a fling; the removing == 1 test skips those
		// already vanishing. A smiley dragged this frame has held set and is skipped, so it only
		// scores at ±300.
		for (int i2 = 0; i2 < smileys.size(); i2++) {
			boolean delete = false;
			if((smileys.get(i2).y <= -200 && !smileys.get(i2).held) || (smileys.get(i2).y >= 200 && !smileys.get(i2).held) ) {
				if(smileys.get(i2).removing == 1) {
					sscore+=smileys.get(i2).points(difficultyIndex);
					if(sscore < 0) {
						sscore = 0;
					}
					smileys.get(i2).removing = 0.9999f;
					if(smileys.get(i2).type == 4) {
						if(lives >= 1) {
							gameOver();
						}
						lives = 0;
						doVib(150);
						loosetimer = 1;
						for(int i3 = 0; i3 < smileys.size(); i3++) {
							smileys.get(i3).removing = 0.9999f;
						}
					}
				}
			}
			// Past x = -240 - size*50 an item is dropped. A smiley that isn't a bomb costs a life,
			// and gameOver runs as the last life goes, while lives is still 1, before the
			// decrement.
			if (smileys.get(i2).x <= -240-smileys.get(i2).size*50) {
				delete = true;

				if(smileys.get(i2).type != 4 && lives > 0) {
					if(lives == 1) {
						gameOver();
					}
					lives--;
					doVib(150);
					loosetimer = 1;
					for(int i3 = 0; i3 < smileys.size(); i3++) {
						smileys.get(i3).removing = 0.9999f;
					}
				}
			}
			// held is cleared on every smiley each frame; the drag pass sets it again for those
			// still held.
			smileys.get(i2).held = false;
			if (delete) {
				smileys.remove(i2);
 				i2--;
			}
		}
		// Spawn interval is (20-spawnRate)/20*1.6+0.4 s with spawnRate = 20-20/(Time+1): 2.0 s at
		// Time 0, 1.2 s at Time 1, tending to 0.4 s.
		Time += elapsed / (3.50);
		if (Time > 2000) {
			Time = 2000;
		}
		double spawnRate = 20 - 20 / (Time + 1);
		spawnTimer += elapsed;
		if (spawnTimer > (float) (-(spawnRate - 20.0) / 20.0) * 1.6f + 0.4f) {
			spawnTimer -= (float) (-(spawnRate - 20.0) / 20.0) * 1.6f + 0.4f;
			// Type is 0 to 1 when difficultyIndex is 0 and 0 to 3 when it is 1, and one spawn in
			// twenty becomes a bomb (type 4).
			int type = (int) (Math.random()*2*(difficultyIndex + 1));
			if(Math.random() >= 0.95)
				type = 4;
			// Spawns at x 315 to 465 and y -150 to 150; as Time grows the third argument runs from
			// -3 toward -6 and the sixth from 1.5 toward 0.7.
			smileys.add(new smiley((float) (315 + Math.random() * 150),
					(float) (150 - Math.random() * 300),
					(float) -(spawnRate / 20.0) * 3 - 3, (float) ((Math
							.random() * 4 - 2)), type, (float) (-(spawnRate - 20.0) / 20.0) * 0.8f + 0.7f, (float)(Math.random()*360)));
		}
	}
	
	/**
	 * Bubble sort of one column, high to low, that follows the marked entry: when it moves down
	 * mark rises, when it moves up mark falls. Only scores move, because gameOver inserts one
	 * score into an already ordered column and shifts the names itself to match mark.
	 */
	public void sort(int mode){
		boolean unsortiert = true;
		while(unsortiert){
			unsortiert = false;
			for(int i = 0; i<HighScore.length-1;i++){
				// Strict < leaves equal scores in place, so a new score that ties an older one
				// stays below it.
				if(HighScore[i][mode]<HighScore[i+1][mode]){
					
					if (i == mark) {
						mark++;
					} else if(i+1 == mark) {
						mark--;
					}
					
					int temp=HighScore[i][mode];
					HighScore[i][mode]=HighScore[i+1][mode];
					HighScore[i+1][mode]=temp;
					unsortiert=true;
				}
			}
		}
	}

	/**
	 * Ends a round: starts the slide to LOST, asks the main thread to refresh the ad, and if the
	 * score reaches the tenth local entry for the current difficulty, inserts it and saves that
	 * column.
	 */
	private void gameOver() {
		doVib(850);
		next = LOST;
		starting = true;
		introTimer = 1;
		handler.sendEmptyMessage(LOADING);
		// >= lets a score equal to the tenth entry replace it. With a column of 50, 40, 30 and
		// seven zeros, a score of 45 goes into slot 9, sort carries it to index 1 and mark follows
		// to 1.
		if (sscore >= HighScore[9][check(hard)]) {
			HighScore[9][check(hard)] = sscore;
			mark = 9;
			sort(check(hard));
			isHighscore = true;
			
			// The saved name is used at once; the player may change it afterward from the
			// game-over screen.
			currentHighscore = settings.getString("name", "Unnamed");
			
			// Names from mark downward shift one place, dropping the old tenth name, so every name
			// stays beside its score; with mark 1, names 1 to 8 move to 2 to 9.
			for(int i = 9; i > mark; i--) {
				HighScoreName[i][check(hard)] = HighScoreName[i-1][check(hard)];
			}
			
			HighScoreName[mark][check(hard)] = currentHighscore;
			
			// Written in the same "score,name;" form onCreate reads, under "h" for column 0 and
			// "h1" for column 1.
			String highscores = "";
			for (int i = 0; i < 10; i++) {
				highscores += HighScore[i][check(hard)] + "," + HighScoreName[i][check(hard)] + ";";
			}
			if (check(hard) != 0) {
				editor.putString("h" + check(hard), highscores);
			} else {
				editor.putString("h", highscores);
			}
			editor.commit();
		} else if (sscore < HighScore[9][check(hard)]) {
			isHighscore = false;
		}
	}

	/**
	 * Builds every mesh and texture the screens use, once the loading frame is showing. It also
	 * stores the activity, which doVib needs before it vibrates anything.
	 */
	private void Loading(GameActivity activity, GL10 gl) {
		_activity = activity;
		startBackground = createMesh2(gl, -400, 161, 800, 402);

		// start is also reused as a plain quad for the life markers and for the font's dot.
		start = createMesh2(gl, -100, 100, 200, 200);

		highscore = createMesh2(gl, -70, 70, 140, 140);

		exit = createMesh2(gl, -60, 60, 120, 120);

		// 2x2 sprite sheets; renderPic's sprite argument picks the frame.
		difficulty = createMesh5(gl, -70, 70, 140, 140, 2, 2);

		smiley = createMesh5(gl, -50, 50, 100, 100, 2, 2);

		bomb = createMesh2(gl, -50, 50, 100, 100);

		// 6x6 font sheet: frames 0 to 25 are letters, 26 to 34 the digits 1 to 9 and 35 zero, as
		// renderDecode3 maps them.
		letters = createMesh5(gl, 0, 0, 30, 30, 6, 6);

		bar = createMesh2(gl, -400, 0, 800, 70);

		Bitmap bitmap = BitmapFactory.decodeResource(res,
				R.drawable.startunten);
		startBackgroundTexture = new Texture(gl, bitmap,
				Texture.TextureFilter.Linear, Texture.TextureFilter.Linear,
				Texture.TextureWrap.ClampToEdge,
				Texture.TextureWrap.ClampToEdge);

		bitmap = BitmapFactory.decodeResource(res, R.drawable.start);
		startTexture = new Texture(gl, bitmap, Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear, Texture.TextureWrap.ClampToEdge,
				Texture.TextureWrap.ClampToEdge);

		bitmap = BitmapFactory.decodeResource(res, R.drawable.highscore);
		highscoreTexture = new Texture(gl, bitmap,
				Texture.TextureFilter.Linear, Texture.TextureFilter.Linear,
				Texture.TextureWrap.ClampToEdge,
				Texture.TextureWrap.ClampToEdge);

		bitmap = BitmapFactory.decodeResource(res, R.drawable.exit);
		exitTexture = new Texture(gl, bitmap, Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear, Texture.TextureWrap.ClampToEdge,
				Texture.TextureWrap.ClampToEdge);

		bitmap = BitmapFactory.decodeResource(res, R.drawable.schwerleicht);
		difficultyTexture = new Texture(gl, bitmap,
				Texture.TextureFilter.Linear, Texture.TextureFilter.Linear,
				Texture.TextureWrap.ClampToEdge,
				Texture.TextureWrap.ClampToEdge);

		bitmap = BitmapFactory.decodeResource(res, R.drawable.bombe);
		bombeTexture = new Texture(gl, bitmap, Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear, Texture.TextureWrap.ClampToEdge,
				Texture.TextureWrap.ClampToEdge);

		bitmap = BitmapFactory.decodeResource(res, R.drawable.easy);
		diffTexture[0] = new Texture(gl, bitmap, Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear, Texture.TextureWrap.ClampToEdge,
				Texture.TextureWrap.ClampToEdge);

		bitmap = BitmapFactory.decodeResource(res, R.drawable.hard);
		diffTexture[1] = new Texture(gl, bitmap, Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear, Texture.TextureWrap.ClampToEdge,
				Texture.TextureWrap.ClampToEdge);

		bitmap = BitmapFactory.decodeResource(res, R.drawable.font);
		fontTexture = new Texture(gl, bitmap, Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear, Texture.TextureWrap.ClampToEdge,
				Texture.TextureWrap.ClampToEdge);

		bitmap = BitmapFactory.decodeResource(res, R.drawable.rot);
		smileysTexture[0] = new Texture(gl, bitmap,
				Texture.TextureFilter.Linear, Texture.TextureFilter.Linear,
				Texture.TextureWrap.ClampToEdge,
				Texture.TextureWrap.ClampToEdge);

		bitmap = BitmapFactory.decodeResource(res, R.drawable.gruen);
		smileysTexture[1] = new Texture(gl, bitmap,
				Texture.TextureFilter.Linear, Texture.TextureFilter.Linear,
				Texture.TextureWrap.ClampToEdge,
				Texture.TextureWrap.ClampToEdge);

		bitmap = BitmapFactory.decodeResource(res, R.drawable.grau);
		smileysTexture[2] = new Texture(gl, bitmap,
				Texture.TextureFilter.Linear, Texture.TextureFilter.Linear,
				Texture.TextureWrap.ClampToEdge,
				Texture.TextureWrap.ClampToEdge);

		bitmap = BitmapFactory.decodeResource(res, R.drawable.pink);
		smileysTexture[3] = new Texture(gl, bitmap,
				Texture.TextureFilter.Linear, Texture.TextureFilter.Linear,
				Texture.TextureWrap.ClampToEdge,
				Texture.TextureWrap.ClampToEdge);

		bitmap = BitmapFactory.decodeResource(res, R.drawable.highscorebg);
		highscorebgTexture = new Texture(gl, bitmap,
				Texture.TextureFilter.Linear, Texture.TextureFilter.Linear,
				Texture.TextureWrap.ClampToEdge,
				Texture.TextureWrap.ClampToEdge);
		
		bitmap = BitmapFactory.decodeResource(res, R.drawable.scoreloopbg);
		scoreloopbgTexture = new Texture(gl, bitmap,
				Texture.TextureFilter.Linear, Texture.TextureFilter.Linear,
				Texture.TextureWrap.ClampToEdge,
				Texture.TextureWrap.ClampToEdge);
		
		bitmap = BitmapFactory.decodeResource(res, R.drawable.missed);
		missedTexture = new Texture(gl, bitmap,
				Texture.TextureFilter.Linear, Texture.TextureFilter.Linear,
				Texture.TextureWrap.ClampToEdge,
				Texture.TextureWrap.ClampToEdge);
		
		bitmap = BitmapFactory.decodeResource(res, R.drawable.bar);
		barTexture = new Texture(gl, bitmap, Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear, Texture.TextureWrap.ClampToEdge,
				Texture.TextureWrap.ClampToEdge);
		
		bitmap = BitmapFactory.decodeResource(res, R.drawable.gameoverlost);
		gameOverTexture[0] = new Texture(gl, bitmap, Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear, Texture.TextureWrap.ClampToEdge,
				Texture.TextureWrap.ClampToEdge);
		
		bitmap = BitmapFactory.decodeResource(res, R.drawable.gameoverwon);
		gameOverTexture[1] = new Texture(gl, bitmap, Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear, Texture.TextureWrap.ClampToEdge,
				Texture.TextureWrap.ClampToEdge);
		
		bitmap = BitmapFactory.decodeResource(res, R.drawable.pause);
		pauseTexture = new Texture(gl, bitmap, Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear, Texture.TextureWrap.ClampToEdge,
				Texture.TextureWrap.ClampToEdge);
		
		bitmap.recycle();

	}

	/**
	 * Creates the preferences editor, which every later save commits through, enters LOADING,
	 * builds the full-screen mesh and image for the loading screen and draws it once. Any
	 * exception while loading that image ends the process.
	 */
	public void setup(GameActivity activity, GL10 gl) {
		settings = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
		editor = settings.edit();

		mode = LOADING;
		loading = createMesh2(gl, -400, 241, 800, 482);
		try {
			if (res == null) {
				res = activity.getContext().getResources();
			}

			Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.startbg);
			loadingtexture = new Texture(gl, bitmap,
					Texture.TextureFilter.Linear, Texture.TextureFilter.Linear,
					Texture.TextureWrap.ClampToEdge,
					Texture.TextureWrap.ClampToEdge);

			bitmap.recycle();

		} catch (Exception e) {
			System.exit(-1);
		}

		renderLoadingScreen(activity, gl);
	}

	/**
	 * Clears and draws the loading image over the full height, without subtracting the banner as
	 * the main loop does. It also turns on texturing and SRC_ALPHA blending, which later draws
	 * rely on since no other method here enables them.
	 */
	public void renderLoadingScreen(GameActivity activity, GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glViewport((int) (-activity.getViewportWidth() * 0.3333333f), 0,
				(int) (activity.getViewportWidth() * 1.6666666f),
				activity.getViewportHeight());

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		loadingtexture.bind();
		gl.glPushMatrix();
		gl.glRotatef(-90, 0, 0, 1);
		loading.render(PrimitiveType.TriangleFan);
		gl.glPopMatrix();
	}

	/**
	 * True when the touch flag is set and the touch point lies in the rectangle from (x, y-height)
	 * to (x+width, y); the y bound comes first in the parameters. With y -280, x -240 and 120 by
	 * 120 the rectangle is left -240, top -400, right -120, bottom -280, and Rect.contains
	 * excludes its right and bottom edges. The flag stays set while a finger rests, so callers add
	 * guards to act once.
	 */
	private boolean isClicked(float _x, float _y, boolean isTouched, float y,
			float x, float width, float height) {
		boolean ret = false;
		Rect r;
		if (isTouched) {
			r = new Rect();
			r.set((int) x, (int) (y - height), (int) (x + width), (int) y);
			if (r.contains((int) _x, (int) _y)) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Runs the menu: intro clock, button spin, difficulty toggle and the four buttons, which only
	 * react once introTimer has reached 2.
	 */
	public void updateStartScreen(GameActivity activity, GL10 gl) {
		if (starting == false) {
			if (introTimer < 2.0f) {
				introTimer += elapsed2;
			} else {
				introTimer = 2.0f;
			}
		} else {
			if (introTimer > 0) {
				introTimer -= elapsed2 * 2;
			} else {
				introTimer = 0;
			}
		}

		// The start button turns 18 degrees per second, wrapped into 0 to 360.
		startRotate += elapsed2 * 18;

		if (startRotate > 360) {
			startRotate -= 360;
		}

		if (switching) {
			// 450 degrees per second, so the toggle animation lasts 0.4 s.
			switchFactor += elapsed2 * 450;
		}

		// The toggle takes effect and is saved only when the animation ends, so the drawing can
		// swap frames at the same moment.
		if (switchFactor >= 180) {
			switchFactor = 0;
			switching = false;
			hard = !hard;

			editor.putBoolean("hard", hard);
			editor.commit();
		}

		if (isClicked(activity.getTouchX(), activity.getTouchY(),
				activity.isTouched(), -280, -240, 120, 120) && introTimer >= 2 && !exiting) {
			this.finish();
			exiting = true;
			doVib(25);
		}

		if (isClicked(activity.getTouchX(), activity.getTouchY(),
				activity.isTouched(), -215, -25, 200, 200) && introTimer >= 2 && !switching) {
			switching = true;
			doVib(25);
		}

		// Starting a round resets lives, score, playfield, flash and the round clock; the mode
		// itself changes later, once introTimer has run out.
		if (isClicked(activity.getTouchX(), activity.getTouchY(),
				activity.isTouched(), 400, -20, 200, 200) && introTimer >= 2 && !starting) {
			starting = true;
			next = RUNNING;
			doVib(25);
			lives = 3;
			sscore = 0;
			smileys.clear();
			loosetimer = 0;
			Time = 0;
		}

		if (isClicked(activity.getTouchX(), activity.getTouchY(),
				activity.isTouched(), 400, -255, 150, 150) && introTimer >= 2 && !starting) {
			starting = true;
			next = HIGHSCORE;
			doVib(25);
		}
	}

	/**
	 * Runs the local high-score screen: intro clock, a back button to the menu and a button to the
	 * online tables.
	 */
	public void updateScoreScreen(GameActivity activity, GL10 gl) {
		if (starting == false) {
			if (introTimer < 2.0f) {
				introTimer += elapsed2;
			} else {
				introTimer = 2.0f;
			}
		} else {
			if (introTimer > 0) {
				introTimer -= elapsed2 * 2;
			} else {
				introTimer = 0;
			}
		}
		if (isClicked(activity.getTouchX(), activity.getTouchY(),
				activity.isTouched(), 400, -240, 50, 100) && !starting) {
			starting = true;
			next = START;
			doVib(25);
			introTimer = 1;
		}
		
		// Opening the online tables marks both columns as loading and asks each handler for the
		// player's range with message 4.
		if (isClicked(activity.getTouchX(), activity.getTouchY(),
				activity.isTouched(), -250, -240, 50, 150) && !starting) {
			starting = true;
			next = SCORELOOP;
			doVib(25);
			introTimer = 1;
			submitScore = true;
			submitScore2 = true;
			handler2.sendEmptyMessage(4);
			handler3.sendEmptyMessage(4);
		}
	}
	
	/**
	 * Runs the online table screen: intro clock, the one-press-per-touch lock, a back button, four
	 * paging buttons per column, an upload button and a profile button.
	 */
	public void updateScoreloopScreen(GameActivity activity, GL10 gl) {
		if (starting == false) {
			if (introTimer < 2.0f) {
				introTimer += elapsed2;
			} else {
				introTimer = 2.0f;
			}
		} else {
			if (introTimer > 0) {
				introTimer -= elapsed2 * 2;
			} else {
				introTimer = 0;
			}
		}
		
		// 0.25 lasts about 0.75 s at elapsed/3; when it runs out it becomes -0.1, not 0, so the
		// buttons stay locked until the finger lifts.
		if (delayTimer > 0) {
			delayTimer -= elapsed/3;
		} else {
			if (delayTimer != 0) {
				delayTimer = -0.1f;
			}
		}

		// Lifting the finger is the only thing that unlocks the buttons, whatever the timer shows.
		if (!activity.isMoved() && !activity.isTouched()) {
			delayTimer = 0;
		}
		
		if (isClicked(activity.getTouchX(), activity.getTouchY(),
				activity.isTouched(), 400, -240, 50, 100) && !starting) {
			starting = true;
			next = HIGHSCORE;
			doVib(25);
			introTimer = 1;
		}
		
		// i 0 is the left, mode 0 column and i 1 the right. Each has top of list (5), previous
		// page (3), next page (2) and 50 ranks on (6); the first two need a previous range and the
		// last two a next range on that column's controller.
		ScoresController c;
		for (int i = 0; i < 2; i++) {
			if (i == 0)
				c = myScoresController;
			else
				c = myScoresController2;

			if (isClicked(activity.getTouchX(), activity.getTouchY(),
					activity.isTouched(), 400 - 400 * i, 70, 70, 70)
					&& delayTimer == 0 && !starting && c.hasPreviousRange()) {
				if (i == 0) {
					handler2.sendEmptyMessage(5);
					submitScore = true;
				} else {
					handler3.sendEmptyMessage(5);
					submitScore2 = true;
				}

				doVib(25);
				delayTimer = 0.25f;
			}
			
			if (isClicked(activity.getTouchX(), activity.getTouchY(),
					activity.isTouched(), 400 - 400 * i, -15, 70, 70)
					&& delayTimer == 0 && !starting && c.hasPreviousRange()) {
				if (i == 0) {
					handler2.sendEmptyMessage(3);
					submitScore = true;
				} else {
					handler3.sendEmptyMessage(3);
					submitScore2 = true;
				}

				doVib(25);
				delayTimer = 0.25f;
			}
			
			if (isClicked(activity.getTouchX(), activity.getTouchY(),
					activity.isTouched(), 400 - 400 * i, -95, 70, 70)
					&& delayTimer == 0 && !starting && c.hasNextRange()) {
				if (i == 0) {
					handler2.sendEmptyMessage(2);
					submitScore = true;
				} else {
					handler3.sendEmptyMessage(2);
					submitScore2 = true;
				}

				doVib(25);
				delayTimer = 0.25f;
			}
			
			if (isClicked(activity.getTouchX(), activity.getTouchY(),
					activity.isTouched(), 400 - 400 * i, -170, 70, 70)
					&& delayTimer == 0 && !starting && c.hasNextRange()) {
				if (i == 0) {
					handler2.sendEmptyMessage(6);
					submitScore = true;
				} else {
					handler3.sendEmptyMessage(6);
					submitScore2 = true;
				}

				doVib(25);
				delayTimer = 0.25f;
			}
		}

		// Message 0 to both handlers uploads the local best of each difficulty and then reloads
		// both tables.
		if (isClicked(activity.getTouchX(), activity.getTouchY(),
				activity.isTouched(), 120, -240, 45, 250)
				&& delayTimer == 0 && !starting) {
			handler2.sendEmptyMessage(0);
			handler3.sendEmptyMessage(0);
			
			submitScore = true;
			submitScore2 = true;
			
			doVib(25);
			delayTimer = 0.25f;
		}

		// Opens the profile screen with the current name and email; its result comes back to
		// onActivityResult as request 2.
		if (isClicked(activity.getTouchX(), activity.getTouchY(),
				activity.isTouched(), -180, -240, 45, 220)
				&& delayTimer == 0 && !starting) {
			
			submitScore = true;
			submitScore2 = true;
			
			doVib(25);

			Intent intent = new Intent(this, ScoreLoopSettings.class);
			intent.putExtra("name", myUser.getDisplayName());
			intent.putExtra("email", myUser.getEmailAddress());

			startActivityForResult(intent, 2);
			delayTimer = 0.25f;
		}
	}

	/**
	 * Runs the game-over screen: back to the menu, play again with a full reset, or edit the name
	 * of a new high score.
	 */
	public void updateLostScreen(GameActivity activity, GL10 gl) {
		if (starting == false) {
			if (introTimer < 2.0f) {
				introTimer += elapsed2;
			} else {
				introTimer = 2.0f;
			}
		} else {
			if (introTimer > 0) {
				introTimer -= elapsed2 * 2;
			} else {
				introTimer = 0;
			}
		}
		
		if(isClicked(activity.getTouchX(), activity.getTouchY(),
				activity.isTouched(), 400, -60, 150, 125) && !starting) {
			starting = true;
			next = START;
			doVib(25);
			introTimer = 1.0f;
		}
		
		if(isClicked(activity.getTouchX(), activity.getTouchY(),
				activity.isTouched(), 275, -60, 150, 125) && !starting) {
			starting = true;
			next = RUNNING;
			doVib(25);
			introTimer = 1.0f;
			lives = 3;
			sscore = 0;
			smileys.clear();
			loosetimer = 0;
			Time = 0;
		}
		// The name field is 80 wide, and its height grows with the name's drawn width at text
		// scale 2.65; it only reacts after a new high score and while no edit is open.
		if(isClicked(activity.getTouchX(), activity.getTouchY(),
				activity.isTouched(), 400, 90, 80, 0.7f*getSize(currentHighscore)*2.65f+320) && isHighscore && !typeName) {
			doVib(25);
			updateHighScore = 3;
			typeName = true;
			Intent intent = new Intent(this, HighscoreSettings.class);
			intent.putExtra("name", currentHighscore);
			
			startActivityForResult(intent, 1);
		}
	}
	
	/**
	 * Runs the pause screen: resume, back to the menu, or restart with a full reset of the round.
	 */
	public void updatePauseScreen(GameActivity activity, GL10 gl) {
		if (starting == false) {
			if (introTimer < 2.0f) {
				introTimer += elapsed2;
			} else {
				introTimer = 2.0f;
			}
		} else {
			if (introTimer > 0) {
				introTimer -= elapsed2 * 2;
			} else {
				introTimer = 0;
			}
		}
		if(isClicked(activity.getTouchX(), activity.getTouchY(),
				activity.isTouched(), 400, -70, 85, 420) && !starting) {
			starting = true;
			next = RUNNING;
			doVib(25);
			introTimer = 1.0f;
		}
		
		if(isClicked(activity.getTouchX(), activity.getTouchY(),
				activity.isTouched(), 400, -240, 85, 420) && !starting) {
			starting = true;
			next = START;
			doVib(25);
			introTimer = 1.0f;
		}
		
		if(isClicked(activity.getTouchX(), activity.getTouchY(),
				activity.isTouched(), 400, -155, 85, 420) && !starting) {
			starting = true;
			next = RUNNING;
			doVib(25);
			introTimer = 1.0f;
			lives = 3;
			sscore = 0;
			smileys.clear();
			loosetimer = 0;
			Time = 0;
		}
	}

	/**
	 * Request 1 returns a typed high-score name, request 2 a Scoreloop name and email. A cancelled
	 * result returns early and skips the base call.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		typeName = false;
		String newName;
		String email;

		Bundle bundle;

		switch (requestCode) {
		case 1:
			if (resultCode != RESULT_CANCELED) {
				bundle = data.getExtras();
				// Commas and semicolons are the separators of the saved table, so they become
				// spaces.
				newName = bundle.getString("newName").replaceAll("[,;]", " ");
				
				currentHighscore = newName;
				// Names longer than 8 characters keep their first 8, so "ABCDEFGHIJ" is stored as
				// "ABCDEFGH".
				if (currentHighscore.length() > 8) {
					char[] cH = new char[8];
					for (int i = 0; i < 8; i++) {
						cH[i] = currentHighscore.charAt(i);
					}
					currentHighscore = String.copyValueOf(cH);
				}
				


				editor.putString("name", currentHighscore);
				
				// mark still points at the entry gameOver inserted, so the new name replaces the
				// one saved at round end.
				HighScoreName[mark][check(hard)] = currentHighscore;
				
				String highscores = "";
				for (int i = 0; i < 10; i++) {
					highscores += HighScore[i][check(hard)] + ","
							+ HighScoreName[i][check(hard)] + ";";
				}
				if (check(hard) != 0) {
					editor.putString("h" + check(hard), highscores);
				} else {
					editor.putString("h", highscores);
				}
				
				editor.commit();
			} else {
				return;
			}
			break;
		case 2:
			if (resultCode != RESULT_CANCELED) {
				bundle = data.getExtras();
				newName = bundle.getString("newName");
				email = bundle.getString("newEMail");
				
				// The edited profile is uploaded, then both tables reload so the new name shows up
				// in them.
				myUser.setLogin(newName);
				myUser.setEmailAddress(email);
				
				UserController myUserController = new UserController (new MyUserControllerObserver());
				myUserController.submitUser();
				
				handler2.sendEmptyMessage(4);
				handler3.sendEmptyMessage(4);
				
			} else {
				// A cancelled profile edit clears both loading flags so the tables show again.
				submitScore = false;
				submitScore2 = false;
				return;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Maps a flag to 0 or 1, the high-score column and the index into two-entry texture arrays.
	 */
	private int check(boolean b) {
		return b ? 1 : 0;
	}

	/**
	 * Does nothing until Loading has stored the activity.
	 */
	public void doVib(int time) {
		if ((vibration == true) && (this._activity != null))
			this._activity.getVib().vibrate(time);
	}

	/**
	 * Draws the menu in three stages by introTimer: below 1 only the lower HUD slides in, from 1
	 * to 2 the buttons slide into place, and at 2 everything rests and the toggle can animate.
	 * While leaving, the target screen is drawn first and the start image slides off over it.
	 */
	public void renderStartScreen(GameActivity activity, GL10 gl) {

		difficultyIndex = 1;
		if (hard == false) {
			difficultyIndex = 0;
		}
		// The high-score table or the difficulty background drawn here is the screen being
		// entered, so it is already in place underneath.
		if (starting) { // starting = true
			if (next == HIGHSCORE) {
				renderPic(highscorebgTexture, loading, 0, 0, gl); // Lade
																	// Highscore
																	// Bild
				for (int i = 0; i < 10; i++) {
					write(HighScore[i][0] + "",
							-10 - getSize(HighScore[i][0] + "") * 0.7f,
							160 - i * 35, gl);
					write(HighScore[i][1] + "",
							390 - getSize(HighScore[i][1] + "") * 0.7f,
							160 - i * 35, gl);
					write(HighScoreName[i][0], -390, 160 - i * 35, gl);
					write(HighScoreName[i][1], 10, 160 - i * 35, gl);
				}
			} else {
				renderPic(diffTexture[difficultyIndex], loading, 0, 0, gl); // Lade
																				// Leicht
																				// Schwer
																				// Bild
			}

			// Offset -(introTimer-2)^2*120 is 0 at 2, -120 at 1 and -480 at 0, so the start image
			// speeds up as it leaves.
			renderPic(loadingtexture, loading, 0,
					-((introTimer - 2.0f) * (introTimer - 2.0f) * 120), gl); // Lade
																				// Startbild
		} else {
			renderPic(loadingtexture, loading, 0, 0, gl);
		}

		if (introTimer >= 2.0f) {

			renderPic(startBackgroundTexture, startBackground, 0, 0, gl); // Lade
																			// HUD
																			// unten
			renderPic(startTexture, start, 300, 80, startRotate, gl); // Lade
																		// 3
																		// Bilder
																		// hinten
			renderPic(highscoreTexture, highscore, 325, -180, gl);
			renderPic(exitTexture, exit, -340, -180, gl);

			// The two toggle slots show frames 0 and 3 when hard is set and frames 1 and 2 when
			// not; the chosen option's slot is drawn at scale 1 and the other at 0.8.
			if (hard) {
				if (switching == false) {
					renderPic(difficultyTexture, difficulty, -335, 40, 0, gl,
							0.8f, 3);
					renderPic(difficultyTexture, difficulty, -280, 110, 0, gl,
							1, 0);
				} else {
					// During the switch sin(switchFactor) pushes the two items apart by up to 15
					// units at 90 degrees, their scales trade between 0.8 and 1, and a second pair
					// of frames cross-fades by switchFactor/180*255.
					renderPic(difficultyTexture, difficulty, -335
							- (float) (Math.sin(Math.toRadians(switchFactor)) * 15),
							40 - (float) (Math.sin(Math.toRadians(switchFactor)) * 15), 0, gl,
							0.8f + switchFactor / 180 * 0.2f, 3);
					renderPic(difficultyTexture, difficulty, -280
							+ (float) (Math.sin(Math.toRadians(switchFactor)) * 15),
							110 + (float) (Math.sin(Math.toRadians(switchFactor)) * 15), 0, gl,
							1 - switchFactor / 180 * 0.2f, 1);

					renderPic(difficultyTexture, difficulty, -335
							- (float) (Math.sin(Math.toRadians(switchFactor)) * 15),
							40 - (float) (Math.sin(Math.toRadians(switchFactor)) * 15), 0,
							switchFactor / 180 * 255, gl, 0.8f + switchFactor
									/ 180 * 0.2f, 2);
					renderPic(difficultyTexture, difficulty, -280
							+ (float) (Math.sin(Math.toRadians(switchFactor)) * 15),
							110 + (float) (Math.sin(Math.toRadians(switchFactor)) * 15), 0, 255
									- switchFactor / 180 * 255, gl, 1 - switchFactor
									/ 180 * 0.2f, 0);

				}
			} else {
				if (hard == false) {
					if (switching == false) {
						renderPic(difficultyTexture, difficulty, -280, 110, 0,
								gl, 0.8f, 1);
						renderPic(difficultyTexture, difficulty, -335, 40, 0,
								gl, 1, 2);
					} else {
						renderPic(difficultyTexture, difficulty, -335
								- (float) (Math.sin(Math.toRadians(switchFactor)) * 15),
								40 - (float) (Math.sin(Math.toRadians(switchFactor)) * 15), 0, gl,
								1 - switchFactor / 180 * 0.2f, 3);
						renderPic(difficultyTexture, difficulty, -280
								+ (float) (Math.sin(Math.toRadians(switchFactor)) * 15),
								110 + (float) (Math.sin(Math.toRadians(switchFactor)) * 15), 0, gl,
								0.8f + switchFactor / 180 * 0.2f, 1);

						renderPic(difficultyTexture, difficulty, -335
								- (float) (Math.sin(Math.toRadians(switchFactor)) * 15),
								40 - (float) (Math.sin(Math.toRadians(switchFactor)) * 15), 0,
								255 - switchFactor / 180 * 255, gl, 1
										- switchFactor / 180 * 0.2f, 2);
						renderPic(difficultyTexture, difficulty, -280
								+ (float) (Math.sin(Math.toRadians(switchFactor)) * 15),
								110 + (float) (Math.sin(Math.toRadians(switchFactor)) * 15), 0,
								switchFactor / 180 * 255, gl, 0.8f + switchFactor
										/ 180 * 0.2f, 0);

					}
				}
			}

		} else if (introTimer >= 1) {
			// Between 1 and 2 the buttons are offset by (introTimer-1)*480-480, which is -480 at 1
			// and 0 at 2.
			renderPic(startBackgroundTexture, startBackground, 0, 0, gl); // Lade
																			// HUD
																			// unten

			renderPic(
					startTexture,
					start,
					300 - ((introTimer - 1) * 480 - 480),
					80, startRotate, gl); // Lade 3 Bilder hinten
			renderPic(highscoreTexture, highscore, 325
					- ((introTimer - 1) * 480 - 480), -180
					+ ((introTimer - 1) * 480 - 480), gl);
			renderPic(exitTexture, exit, -340 + ((introTimer - 1) * 480 - 480),
					-180 + ((introTimer - 1) * 480 - 480), gl);

			if (hard) {
				renderPic(difficultyTexture, difficulty,
						-335 + ((introTimer - 1) * 300 - 300), 40, 0, gl, 0.8f,
						3);
				renderPic(difficultyTexture, difficulty, -280, 110
						- ((introTimer - 1) * 300 - 300), 0, gl, 1, 0);
			} else {
				if (hard == false) {
					renderPic(difficultyTexture, difficulty, -280, 110
							- ((introTimer - 1) * 300 - 300), 0, gl, 0.8f, 1);
					renderPic(difficultyTexture, difficulty,
							-335 + ((introTimer - 1) * 300 - 300), 40, 0, gl, 1,
							2);
				}
			}
		} else { // introTimer < 1.0f
			// The lower HUD slides by introTimer*480-480, from -480 at 0 to 0 at 1.
			renderPic(startBackgroundTexture, startBackground, 0, introTimer
					* 480 - 480, gl); // Lade HUD oben
		}
	}

	/**
	 * While leaving, the screen being entered is drawn underneath and the local table slides off
	 * by -480*(introTimer-1)^2, from 0 at 1 to -480 at 0.
	 */
	public void renderScoreScreen(GameActivity activity, GL10 gl) {
		if (starting) { // starting = true
			if(next == START) {
				
				renderPic(loadingtexture, loading, 0, 0, gl);
				renderPic(startBackgroundTexture, startBackground, 0, 0, gl); // Lade HUD unten
				
			} else {
				
				//Scoreloop
				
				renderPic(scoreloopbgTexture, loading, 0, 0, gl); //Lade Scoreloop-Bild
				
				for(int i = 0; i < 10; i++) {
					
					// A column is drawn only once its list has arrived and no request for it is
					// pending; otherwise the first row slot shows the animated Loading label.
					if(scores != null && submitScore == false) {
						if(i < scores.size()) {
							int score = (int)Math.round(scores.get(i).getResult());
							write(score+ "", -10 - getSize(score + "") * 0.7f, 160 - i * 35, gl);
							float sc = 1;
							// Shrinks the name by 0.05 until its width*0.7*scale is at most 200.
							// "WWWWWWWW" measures 8*42 = 336, so 235.2 at scale 1; it stops at
							// 0.85, about 199.9.
							while(true) {
								if(getSize(scores.get(i).getUser().getDisplayName())*0.7f*sc > 200) {
									sc-=0.05f;
								} else {
									break;
								}
							}
							// The player's own row gets the tint from getRed, getGreen and
							// getBlue.
							write(scores.get(i).getUser().getDisplayName(), -270, 160 - i * 35, gl, getRed(i), getGreen(i), getBlue(i), sc);
							write(scores.get(i).getRank()+ "", -330, 160 - i * 35, gl);
						}
					} else if (i == 0) {
						write(load, -330, 20, gl,2.5f);
					}
					
					if(scores2 != null && submitScore2 == false) {
						if(i < scores2.size()) {
							int score = (int)Math.round(scores2.get(i).getResult());
							write(score + "", 390 - getSize(score + "") * 0.7f, 160 - i * 35, gl);
							float sc = 1;
							while(true) {
								if(getSize(scores2.get(i).getUser().getDisplayName())*0.7f*sc > 200) {
									sc-=0.05f;
								} else {
									break;
								}
							}
							write(scores2.get(i).getUser().getDisplayName(), 130, 160 - i * 35, gl, getRed2(i), getGreen2(i), getBlue2(i), sc);
							write(scores2.get(i).getRank()+ "", 70, 160 - i * 35, gl);
						}
					} else if(i == 0) {
						write(load, 70, 20, gl, 2.5f);
					}
				}
			}
			
			renderPic(
					highscorebgTexture, loading, 0, 
					(-480.0f*(introTimer-1)*(introTimer-1)) , gl); // Lade Highscore Bild
											
			for(int i = 0; i < 10; i++) {
				write(HighScore[i][0] + "", -10 - getSize(HighScore[i][0] + "") * 0.7f, 160 - i * 35
						+ (-480.0f*(introTimer-1)*(introTimer-1)) , gl);
				write(HighScore[i][1] + "", 390 - getSize(HighScore[i][1] + "") * 0.7f, 160 - i * 35
						+ (-480.0f*(introTimer-1)*(introTimer-1)) , gl);
				write(HighScoreName[i][0], -390, 160 - i * 35
						+ (-480.0f*(introTimer-1)*(introTimer-1)) , gl);
				write(HighScoreName[i][1], 10, 160 - i * 35
						+ (-480.0f*(introTimer-1)*(introTimer-1)) , gl); 
			}
			
			
		} else {
			renderPic(highscorebgTexture, loading, 0, 0, gl); // Lade Highscore Bild
			for(int i = 0; i < 10; i++) {
				write(HighScore[i][0] + "", -10 - getSize(HighScore[i][0] + "") * 0.7f, 160 - i * 35, gl);
				write(HighScore[i][1] + "", 390 - getSize(HighScore[i][1] + "") * 0.7f, 160 - i * 35, gl);
				write(HighScoreName[i][0], -390, 160 - i * 35, gl);
				write(HighScoreName[i][1], 10, 160 - i * 35, gl); 
			}
		}
	} 
	
	
	/**
	 * Mirror of renderScoreScreen: while returning to HIGHSCORE the local table is drawn
	 * underneath and the online tables slide away over it.
	 */
	public void renderScoreloopScreen(GameActivity activity, GL10 gl) {
		if (starting) { // starting = true
			
			renderPic(highscorebgTexture, loading, 0, 0, gl); // Lade Highscore Bild
			
			for(int i = 0; i < 10; i++) {
				write(HighScore[i][0] + "", -10 - getSize(HighScore[i][0] + "") * 0.7f, 160 - i * 35, gl);
				write(HighScore[i][1] + "", 390 - getSize(HighScore[i][1] + "") * 0.7f, 160 - i * 35, gl);
				write(HighScoreName[i][0], -390, 160 - i * 35, gl);
				write(HighScoreName[i][1], 10, 160 - i * 35, gl); 
			}
			
			renderPic(
					scoreloopbgTexture, loading, 0, 
					(-480.0f*(introTimer-1)*(introTimer-1)) , gl); //Lade Scoreloop-Bild
											
			for(int i = 0; i < 10; i++) {
				if(scores != null && submitScore == false) {
					if(i < scores.size()) {
						int score = (int)Math.round(scores.get(i).getResult());
						write(score+ "", -10 - getSize(score + "") * 0.7f, 160 - i * 35
								+ (-480.0f*(introTimer-1)*(introTimer-1)) , gl);
						float sc = 1;
						while(true) {
							if(getSize(scores.get(i).getUser().getDisplayName())*0.7f*sc > 200) {
								sc-=0.05f;
							} else {
								break;
							}
						}
						write(scores.get(i).getUser().getDisplayName(), -270, 160 - i * 35
								+ (-480.0f*(introTimer-1)*(introTimer-1)), gl, getRed(i), getGreen(i), getBlue(i), sc);
						write(scores.get(i).getRank()+ "", -330, 160 - i * 35
								+ (-480.0f*(introTimer-1)*(introTimer-1)) , gl);
					}
				} else if (i == 0) {
					write(load, -330, 20 
							+ (-480.0f*(introTimer-1)*(introTimer-1)) , gl, 2.5f);
				}
				
				if(scores2 != null && submitScore2 == false) {
					if(i < scores2.size()) {
						int score = (int)Math.round(scores2.get(i).getResult());
						write(score + "", 390 - getSize(score + "") * 0.7f, 160 - i * 35
								+ (-480.0f*(introTimer-1)*(introTimer-1)) , gl);
						float sc = 1;
						while(true) {
							if(getSize(scores2.get(i).getUser().getDisplayName())*0.7f*sc > 200) {
								sc-=0.05f;
							} else {
								break;
							}
						}
						write(scores2.get(i).getUser().getDisplayName(), 130, 160 - i * 35
								+ (-480.0f*(introTimer-1)*(introTimer-1)), gl, getRed2(i), getGreen2(i), getBlue2(i), sc);
						write(scores2.get(i).getRank()+ "", 70, 160 - i * 35
								+ (-480.0f*(introTimer-1)*(introTimer-1)) , gl);
					}
				} else if(i == 0) {
					write(load, 70, 20 
							+ (-480.0f*(introTimer-1)*(introTimer-1)), gl, 2.5f);
				}
			}	
		} else {
			renderPic(scoreloopbgTexture, loading, 0, 0, gl);
			for(int i = 0; i < 10; i++) {
				if(scores != null && submitScore == false) {
					if(i < scores.size()) {
						int score = (int)Math.round(scores.get(i).getResult());
						write(score + "", -10 - getSize(score+ "") * 0.7f, 160 - i * 35, gl);
						float sc = 1;
						while(true) {
							if(getSize(scores.get(i).getUser().getDisplayName())*0.7f*sc > 200) {
								sc-=0.05f;
							} else {
								break;
							}
						}
						write(scores.get(i).getUser().getDisplayName(), -270, 160 - i * 35, gl, getRed(i), getGreen(i), getBlue(i), sc);
						write(scores.get(i).getRank()+ "", -330, 160 - i * 35,  gl);
					}
				} else if (i == 0) {
					write(load, -330, 20, gl,2.5f);
				}
				
				if(scores2 != null && submitScore2 == false) {
					if(i < scores2.size()) {
						int score = (int)Math.round(scores2.get(i).getResult());
						write(score + "", 390 - getSize(score + "") * 0.7f, 160 - i * 35, gl);
						float sc = 1;
						while(true) {
							if(getSize(scores2.get(i).getUser().getDisplayName())*0.7f*sc > 200) {
								sc-=0.05f;
							} else {
								break;
							}
						}
						write(scores2.get(i).getUser().getDisplayName(), 130, 160 - i * 35, gl, getRed2(i), getGreen2(i), getBlue2(i), sc);
						write(scores2.get(i).getRank()+ "", 70, 160 - i * 35, gl );
					}
				} else if(i == 0) {
					write(load, 70, 20, gl, 2.5f);
				}
			}
		}
	} 
	
	/**
	 * Right column tint: the player's row gets blue 0, green 0 and red 255, so it shows red, and
	 * every other row is white.
	 */
	private float getBlue2(int i) {
		float blue = 255;
		if(i == userRankID2) {
			blue = 0;
		}
		return blue;
	}

	private float getGreen2(int i) {
		float green = 255;
		if(i == userRankID2) {
			green = 0;
		}
		return green;
	}

	private float getRed2(int i) {
		float red = 255;
		if(i == userRankID2) {
			red = 255;
		}
		return red;
	}

	/**
	 * Same tint for the left column, keyed on userRankID.
	 */
	private float getBlue(int i) {
		float blue = 255;
		if(i == userRankID) {
			blue = 0;
		}
		return blue;
	}

	private float getGreen(int i) {
		float green = 255;
		if(i == userRankID) {
			green = 0;
		}
		return green;
	}

	private float getRed(int i) {
		float red = 255;
		if(i == userRankID) {
			red = 255;
		}
		return red;
	}

	/**
	 * Draws the game-over panel at rest, or while leaving slides it off by -480*(introTimer-1)^2;
	 * when the menu is next, the start image fades in and the lower HUD rises from -300 to 0
	 * beneath it.
	 */
	public void renderLostScreen(GameActivity activity, GL10 gl) {
		if(starting) {
			if(next == START) {
				
				// Opacity -(introTimer-1)*255 is 0 at 1 and 255 at 0.
				renderPic(loadingtexture, loading, 0, 0, 0, -(introTimer-1)*255,gl, 1); // Lade Startbild
 				
				renderPic(startBackgroundTexture, startBackground, 0, -300+-(introTimer-1)*300, gl); // Lade HUD unten
			} 
			renderPic(gameOverTexture[check(isHighscore)], loading, 0, (-480.0f*(introTimer-1)*(introTimer-1)), gl);
			write(sscore+"", -70, (-480.0f*(introTimer-1)*(introTimer-1))+235, gl, 2.65f);
			if(isHighscore) {
				write(currentHighscore+"", -70, (-480.0f*(introTimer-1)*(introTimer-1))+155, gl, 2.65f);
			}
		} else {
			renderPic(gameOverTexture[check(isHighscore)], loading, 0, 0, gl);
			write(sscore+"", -70, 235, gl, 2.65f);
			if(isHighscore) {
				write(currentHighscore+"", -70, 155, gl, 2.65f);
			}
		}
	}
	
	/**
	 * Pause panel counterpart of renderLostScreen, using the same slide and the same menu fade-in.
	 */
	public void renderPauseScreen(GameActivity activity, GL10 gl) {
		if(starting) {
			if(next == START) {
				
				renderPic(loadingtexture, loading, 0, 0, 0, -(introTimer-1)*255,gl, 1); // Lade Startbild
 				
				renderPic(startBackgroundTexture, startBackground, 0, -300+-(introTimer-1)*300, gl); // Lade HUD unten
			} 
			renderPic(pauseTexture, loading, 0, (-480.0f*(introTimer-1)*(introTimer-1)), gl);
		} else {
			renderPic(pauseTexture, loading, 0, 0, gl);
		}
	}

	/**
	 * Every renderPic takes x and y in units of 400 per GL unit, swaps them when translating and
	 * then turns a quarter turn clockwise, so meshes are drawn rotated like the whole layout. Push
	 * and pop keep each call's transform to itself.
	 */
	public static void renderPic(Texture texture, Mesh mesh, float x, float y,
			GL10 gl) {
		texture.bind();
		gl.glPushMatrix();
		gl.glTranslatef(y / 400f, x / 400f, 0);
		gl.glRotatef(-90, 0, 0, 1);
		mesh.render(PrimitiveType.TriangleFan);
		gl.glPopMatrix();
	}

	/**
	 * Adds a spin in degrees after the quarter turn; 0 skips the extra rotation.
	 */
	public static void renderPic(Texture texture, Mesh mesh, float x, float y,
			float rotate, GL10 gl) {
		texture.bind();
		gl.glPushMatrix();
		gl.glTranslatef(y / 400f, x / 400f, 0);
		gl.glRotatef(-90, 0, 0, 1);
		if (rotate != 0)
			gl.glRotatef(rotate, 0, 0, 1);
		mesh.render(PrimitiveType.TriangleFan);
		gl.glPopMatrix();
	}

	/**
	 * Scales uniformly before the turns; a scale of 1 skips the call.
	 */
	public static void renderPic(Texture texture, Mesh mesh, float x, float y,
			float rotate, GL10 gl, float scale) {
		texture.bind();
		gl.glPushMatrix();
		gl.glTranslatef(y / 400f, x / 400f, 0);
		if (scale != 1) {
			gl.glScalef(scale, scale, 1);
		}

		gl.glRotatef(-90, 0, 0, 1);
		if (rotate != 0)
			gl.glRotatef(rotate, 0, 0, 1);
		mesh.render(PrimitiveType.TriangleFan);
		gl.glPopMatrix();
	}

	/**
	 * Draws one frame of a sprite-sheet mesh: 4 vertices from offset sprite*4.
	 */
	public static void renderPic(Texture texture, Mesh mesh, float x, float y,
			float rotate, GL10 gl, float scale, int sprite) {
		texture.bind();
		gl.glPushMatrix();
		gl.glTranslatef(y / 400f, x / 400f, 0);
		if (scale != 1) {
			gl.glScalef(scale, scale, 1);
		}

		gl.glRotatef(-90, 0, 0, 1);
		if (rotate != 0)
			gl.glRotatef(rotate, 0, 0, 1);
		mesh.render(PrimitiveType.TriangleFan, sprite * 4, 4);
		gl.glPopMatrix();
	}

	/**
	 * Opacity 0 to 255 scales all four colour channels, so 127.5 gives 0.5 each and the blend
	 * fades the image. At 255 no colour is set, which relies on the white each tinting overload
	 * restores before returning.
	 */
	public static void renderPic(Texture texture, Mesh mesh, float x, float y,
			float rotate, float opacity, GL10 gl, float scale) {
		texture.bind();
		gl.glPushMatrix();
		gl.glTranslatef(y / 400f, (x) / 400f, 0);
		if (opacity != 255) {
			gl.glColor4f(opacity / 255f, opacity / 255f, opacity / 255f,
					opacity / 255f);
		}
		if (scale != 1) {
			gl.glScalef(scale, scale, 1);
		}

		gl.glRotatef(-90, 0, 0, 1);
		if (rotate != 0)
			gl.glRotatef(rotate, 0, 0, 1);
		mesh.render(PrimitiveType.TriangleFan);
		gl.glColor4f(1f, 1f, 1f, 1.0f);
		gl.glPopMatrix();
	}

	public static void renderPic(Texture texture, Mesh mesh, float x, float y,
			float rotate, float opacity, GL10 gl, float scale, int sprite) {
		texture.bind();
		gl.glPushMatrix();
		gl.glTranslatef(y / 400f, (x) / 400f, 0);
		if (opacity != 255) {
			gl.glColor4f(opacity / 255f, opacity / 255f, opacity / 255f,
					opacity / 255f);
		}
		if (scale != 1) {
			gl.glScalef(scale, scale, 1);
		}

		gl.glRotatef(-90, 0, 0, 1);
		if (rotate != 0)
			gl.glRotatef(rotate, 0, 0, 1);

		mesh.render(PrimitiveType.TriangleFan, sprite * 4, 4);
		gl.glColor4f(1f, 1f, 1f, 1.0f);
		gl.glPopMatrix();
	}

	/**
	 * The tinted overloads turn first and translate after, so x and y are taken in the turned
	 * frame instead of being swapped. Colours are multiplied by alpha, so red 255 at alpha 127.5
	 * gives 0.5 red and 0.5 alpha.
	 */
	public static void renderPic(Texture texture, Mesh mesh, float x, float y,
			float rotate, float alpha, float red, float green, float blue,
			GL10 gl, float sc) {
		texture.bind();
		gl.glPushMatrix();

		gl.glRotatef(-90, 0, 0, 1);
		gl.glColor4f((red / 255f) * (alpha / 255f),
				(green / 255f) * (alpha / 255f), (blue / 255f)
						* (alpha / 255f), alpha / 255f);
		gl.glTranslatef(x / 400f, y / 400f, 0);
		if (rotate != 0)
			gl.glRotatef(-rotate, 0, 0, 1);
		if (sc != 1)
			gl.glScalef(sc, sc, 1);
		mesh.render(PrimitiveType.TriangleFan);
		gl.glColor4f(1, 1, 1, 1);
		gl.glPopMatrix();

	}

	/**
	 * Sprite-frame form of the tinted overload; renderDecode3 draws every font glyph through it.
	 */
	public static void renderPic(Texture texture, Mesh mesh, float x, float y,
			float rotate, float alpha, float red, float green, float blue,
			GL10 gl, float sc, int sprite) {
		texture.bind();
		gl.glPushMatrix();
		gl.glRotatef(-90, 0, 0, 1);
		gl.glColor4f((red / 255f) * (alpha / 255f),
				(green / 255f) * (alpha / 255f), (blue / 255f)
						* (alpha / 255f), alpha / 255f);
		gl.glTranslatef(x / 400f, y / 400f, 0);
		if (rotate != 0)
			gl.glRotatef(-rotate, 0, 0, 1);
		if (sc != 1)
			gl.glScalef(sc, sc, 1);
		mesh.render(PrimitiveType.TriangleFan, sprite * 4, 4);
		gl.glColor4f(1, 1, 1, 1);
		gl.glPopMatrix();

	}

	/**
	 * Tinted overload that keeps the swapped-translate convention and has no spin; the life
	 * markers use it.
	 */
	public static void renderPic(Texture texture, Mesh mesh, float x, float y,
			float alpha, float red, float green, float blue, GL10 gl, float sc) {
		texture.bind();
		gl.glPushMatrix();
		gl.glColor4f((red / 255f) * (alpha / 255f),
				(green / 255f) * (alpha / 255f), (blue / 255f)
						* (alpha / 255f), alpha / 255f);
		gl.glTranslatef(y / 400f, (x) / 400f, 0);

		if (sc != 1)
			gl.glScalef(sc, sc, 1);
		gl.glRotatef(-90, 0, 0, 1);
		mesh.render(PrimitiveType.TriangleFan);

		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glPopMatrix();
	}
	
	/**
	 * Draws text left to right from (x, y): each character is drawn at x plus textOffset, and
	 * renderDecode3 then advances textOffset, so that field carries the pen position from one
	 * character to the next.
	 */
	public void write(String _text, float x, float y, GL10 gl) {

		textDecode = _text.toCharArray();
		textOffset = 0.0f;
		for (int i = 0; i < textDecode.length; i++) {
			renderDecode3(textDecode[i], x, y, textOffset, gl, 255, 255, 255, 255, false, 0, 0, 0, 0, 1);
		}

	}

	/**
	 * Same as the plain form but scaled by size, which also scales the advance.
	 */
	public void write(String _text, float x, float y, GL10 gl, float size) {

		textDecode = _text.toCharArray();
		textOffset = 0.0f;
		for (int i = 0; i < textDecode.length; i++) {
			renderDecode3(textDecode[i], x, y, textOffset, gl, 255, 255, 255, 255, false, 0, 0, 0, 0, size);
		}

	}
	
	/**
	 * Tinted and scaled form; the online tables use it for player names.
	 */
	public void write(String _text, float x, float y, GL10 gl, float r, float g, float b, float size) {

		textDecode = _text.toCharArray();
		textOffset = 0.0f;
		for (int i = 0; i < textDecode.length; i++) {
			renderDecode3(textDecode[i], x, y, textOffset, gl, 255, r, g, b, false, 0, 0, 0, 0, size);
		}

	}
	
	/**
	 * Form with opacity and size.
	 */
	public void write(String _text, float x, float y, GL10 gl, float size, float opacity) {

		textDecode = _text.toCharArray();
		textOffset = 0.0f;
		for (int i = 0; i < textDecode.length; i++) {
			renderDecode3(textDecode[i], x, y, textOffset, gl, opacity, 255, 255, 255, false, 0, 0, 0, 0, size);
		}

	}

	/**
	 * Draws one character at x+offset and advances textOffset by its width. Characters with no
	 * glyph still advance, so spaces and unknown characters leave a gap.
	 */
	void renderDecode3(char _char, float x, float y, float offset, GL10 gl,
			float alpha, float red, float green, float blue, boolean border,
			float borderAlpha, float borderRed, float borderGreen,
			float borderBlue, float sc) {

		if (_char >= 'A' && _char <= 'Z') {
			// Frames 0 to 25 hold A to Z.
			renderPic(fontTexture, letters, x + offset, y, 0, alpha, red, green, blue, gl, sc, _char - 'A');
			textOffset += getSize(_char) * 0.7f * sc;
		} else if (_char >= 'a' && _char <= 'z') {
			// Lowercase letters reuse the capital frames at 0.7 scale, lowered by 7*sc, with a
			// 0.48 advance instead of 0.7.
			renderPic(fontTexture, letters, x + offset, y - 7 * sc, 0, alpha, red, green, blue, gl, sc * 0.7f, _char - 'a');
			textOffset += getSize(_char) * 0.48f * sc;
		} else if (_char == '0') {
			// Zero lives in the last frame, 35.
			renderPic(fontTexture, letters, x + offset, y, 0, alpha, red, green, blue, gl, sc, 35);
			textOffset += getSize(_char) * 0.7f * sc;
		} else if (_char > '0' && _char <= '9') {
			// Digits 1 to 9 map to frames 26 to 34.
			renderPic(fontTexture, letters, x + offset, y, 0, alpha, red, green, blue, gl, sc, (_char - '0') + 25);
			textOffset += getSize(_char) * 0.7f * sc;
		} else if (_char == '.') {
			// The dot is the life-marker image shrunk to 0.03 and lowered by 25*sc.
			renderPic(missedTexture, start, x + offset, y - 25 * sc, 0, alpha, red, green, blue, gl, sc * 0.03f);
			textOffset += getSize(_char) * 0.7f * sc;
		} else {
			textOffset += getSize(_char) * 0.7f * sc;
		}
	}
	
	/**
	 * Sum of the character widths; "AB" gives 32 + 30 = 62.
	 */
	int getSize(String _string) {
		int size = 0;
		char[] chars = _string.toCharArray();
		for (int i = 0; i < _string.length(); i++) {
			size += getSize(chars[i]);
		}
		return size;
	}
	
	/**
	 * Widths are listed at twice size and halved with integer division: "M" 80 gives 40, "P" 50
	 * gives 25, and any character not listed, such as a space, 30 gives 15. Lowercase letters take
	 * the width of their capital.
	 */
	int getSize(char _char) {
		int size = 30;
		if (_char >= 'a' && _char <= 'z') {
			_char -= 32;
		}
		switch (_char) {
		case 'A':
			size = 65;
			break;
		case 'B':
			size = 60;
			break;
		case 'C':
			size = 60;
			break;
		case 'D':
			size = 65;
			break;
		case 'E':
			size = 60;
			break;
		case 'F':
			size = 60;
			break;
		case 'G':
			size = 70;
			break;
		case 'H':
			size = 70;
			break;
		case 'I':
			size = 50;
			break;
		case 'J':
			size = 65;
			break;
		case 'K':
			size = 60;
			break;
		case 'L':
			size = 55;
			break;
		case 'M':
			size = 80;
			break;
		case 'N':
			size = 75;
			break;
		case 'O':
			size = 75;
			break;
		case 'P':
			size = 50;
			break;
		case 'Q':
			size = 85;
			break;
		case 'R':
			size = 60;
			break;
		case 'S':
			size = 60;
			break;
		case 'T':
			size = 70;
			break;
		case 'U':
			size = 65;
			break;
		case 'V':
			size = 65;
			break;
		case 'W':
			size = 85;
			break;
		case 'X':
			size = 75;
			break;
		case 'Y':
			size = 65;
			break;
		case 'Z':
			size = 70;
			break;
		case '0':
			size = 60;
			break;
		case '1':
			size = 40;
			break;
		case '2':
			size = 55;
			break;
		case '3':
			size = 55;
			break;
		case '4':
			size = 60;
			break;
		case '5':
			size = 55;
			break;
		case '6':
			size = 55;
			break;
		case '7':
			size = 60;
			break;
		case '8':
			size = 55;
			break;
		case '9':
			size = 55;
			break;
		case '.':
			size = 20;
			break;
		}
		return size/2;
	}
	
	/**
	 * Opens the PopUp activity with the two lines passed as the extras msg1 and msg2.
	 */
	public void activatePopUp(String msg1, String msg2) {

		Intent intent = new Intent(this, PopUp.class);
		intent.putExtra("msg1", msg1);
		intent.putExtra("msg2", msg2);

		startActivity(intent);
	}
	
	/**
	 * Reports the outcome of a profile upload with a popup for success, for a general failure and
	 * for each specific rejection.
	 */
	private class MyUserControllerObserver implements UserControllerObserver {

		public void requestControllerDidFail(
				RequestController aRequestController, Exception anException) {
			activatePopUp("Error", anException.getMessage());		
		}

		public void requestControllerDidReceiveResponse(
				RequestController aRequestController) {
			activatePopUp("User", "Updated");
		}
		
		public void userControllerDidFailOnEmailAlreadyTaken(
				UserController userController) {
			activatePopUp("Error","Email already taken");
		}

		public void userControllerDidFailOnInvalidEmailFormat(
				UserController userController) {
			activatePopUp("Error","Invalid Email Format");
		}

		public void userControllerDidFailOnUsernameAlreadyTaken(
				UserController userController) {
			activatePopUp("Error","Username already taken");
		}
	}
	
	/**
	 * Reports a score upload with a popup; the table refresh comes from the load sent after the
	 * upload.
	 */
	private class ScoreSubmitObserver implements RequestControllerObserver {

		public void requestControllerDidFail(RequestController reqController,
				Exception exception) {
			activatePopUp("Error", exception.getMessage());
		}

		public void requestControllerDidReceiveResponse(
				RequestController reqController) {
			activatePopUp("Successfully uploaded", "your top score");
		}
	}

	/**
	 * Completes mode 0 loads: the loading flag clears on either outcome, and on success the list
	 * is copied and the player's row found by display name. If a name appears twice, the last
	 * match wins.
	 */
	private class ScoresControllerObserver implements RequestControllerObserver {

		public void requestControllerDidFail(RequestController reqController,
				Exception exception) {
			submitScore = false;
			activatePopUp("Error", exception.getMessage());
		}

		public void requestControllerDidReceiveResponse(
				RequestController reqController) {
			submitScore = false;
			scores = myScoresController.getScores();
			userRankID = 10;
			for (int i = 0; i < scores.size(); i++) {
				if(myUser != null) {
					if (scores.get(i).getUser().getDisplayName().equals(myUser.getDisplayName())) {
						userRankID = i;
					}
				}
			}
		}
	}

	/**
	 * Mirror for the mode 1 controller, filling scores2 and userRankID2.
	 */
	private class ScoresControllerObserver2 implements RequestControllerObserver {

		public void requestControllerDidFail(RequestController reqController,
				Exception exception) {
			submitScore2 = false;
			activatePopUp("Error", exception.getMessage());
		}

		public void requestControllerDidReceiveResponse(
				RequestController reqController) {
			submitScore2 = false;
			scores2 = myScoresController2.getScores();
			userRankID2 = 10;
			for (int i = 0; i < scores2.size(); i++) {
				if(myUser != null) {
					if (scores2.get(i).getUser().getDisplayName().equals(myUser.getDisplayName())) {
						userRankID2 = i;
					}
				}
			}
		}
	}

}
