/*
 * Modal dialog with two tabs: one lists challenge artifacts as UpgradePanel rows, the other lists
 * adventure artifacts as artifact panels followed by a slots panel. The TabPanel is handed
 * tabFactory and reports tab changes back through onIndexSelected, which calls buildUi to refresh
 * only the selected tab from the GameProfile service. Each build method creates a tab's tables and
 * labels once, and the matching refresh method reuses those cells, showing, hiding or collapsing
 * rows rather than rebuilding them. A refresh therefore must not run before its tab has been
 * built, since the fields it updates are null until then.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.events2.ScreenManager;
import com.privodex.game.fishdefense.model.SkillConfig;
import com.privodex.game.fishdefense.model.UpgradeInfo;
import com.privodex.game.fishdefense.ui.ActorFactory;
import com.privodex.game.fishdefense.ui.GameDialog;
import com.privodex.game.fishdefense.ui.SelectionListener;
import com.privodex.game.fishdefense.ui.TabPanel;
import com.privodex.game.fishdefense.ui2.ArtifactSlotsPanel;
import com.privodex.game.fishdefense.ui2.UpgradePanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import com.badlogic.gdx.utils.Align;

public class ArtifactPanel extends GameDialog implements SelectionListener
{
	private TabPanel tabGroup;
	
	private Label scoreLabel;
	
	private Table challengeTable;
	
	private Label eggCountLabel;
	private Table adventureTable;
	private ArtifactSlotsPanel adventureList;
	private Button trophyButton;
	
    /**
     * Field initializers run before the constructor body, so this factory already exists when
     * buildLayout hands it to the TabPanel.
     */
    ActorFactory tabFactory = new TabPageAdapter(this);
	
	/**
	 * By this point the tab factory and both upgrade listeners are initialized, and host is
	 * assigned before buildLayout runs.
	 */
	public ArtifactPanel(ScreenManager owner, Skin skin)
	{
	   super(skin);
		this.host = owner;
		
		buildLayout();
	}
	
	/**
	 * This single instance is attached to every challenge row that buildChallengeTab creates.
	 */
	private ClickListener artifactLevelUpListener = new ArtifactLevelUpListener(this);
	/**
	 * This single instance is attached to every adventure artifact panel that buildAdventureTab
	 * creates.
	 */
	ClickListener adventureArtifactUpgradeListener = new AdventureArtifactUpgradeListener(this);
		
	private void buildLayout()
	{
		final GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		final Skin skin = assets.getSkin();
		final Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
		
		// This dialog is the selection listener, so tab changes arrive at onIndexSelected.
		tabGroup = new TabPanel(tabFactory);
		tabGroup.setListener(this);
		
		// Both tab buttons share this style; the pressed drawable is also used as the checked
		// look, which marks the selected tab.
		TextButtonStyle tabStyle = new TextButtonStyle(
				skin.getDrawable("tab_bg_normal"), 
				skin.getDrawable("tab_bg_press"), 
				skin.getDrawable("tab_bg_press"), 
				assets.getDefaultFont());
				
			TextButton challengeButton = new TextButton(localizer.getText("text_challenge_artifact"), tabStyle);
			// buildUi maps index 0 to the challenge refresh and index 1 to the adventure refresh;
			// this button is registered before the adventure one.
			tabGroup.registerTab(challengeButton);
			challengeButton.getLabel().setFontScale(0.8f);
			
			TextButton adventureButton = new TextButton(localizer.getText("text_adventure_artifact"), tabStyle);
			tabGroup.registerTab(adventureButton);
			adventureButton.getLabel().setFontScale(0.8f);
			
			
		setContent(tabGroup, 10f, 30f, 20f, 30f);		

		setCloseVisible(true);
		
		setModal(true);
		
		// 自定义最小尺寸
		setMinSize(1000f, 680f);
	}

	/**
	 * Builds the challenge page: a header row holding the score, a trophy button and a screenshot
	 * icon, then a divider, then a vertically scrolling list with one UpgradePanel per artifact
	 * type. scoreLabel, trophyButton and challengeTable are stored in fields so
	 * refreshChallengeTab can update them in place.
	 */
	final Table buildChallengeTab()
	{
		final GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		
	    final Skin skin = assets.getSkin();		
		final Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
		
			Label.LabelStyle labelStyle = new LabelStyle(assets.getDefaultFont(), Color.WHITE);
			
			Table result = new Table();
			
			Label label = new Label(localizer.getText("text_challenge_score"), labelStyle);
			
					// Starts empty; refreshChallengeTab writes the current challenge score into
					// it.
					scoreLabel = new Label("", new LabelStyle(assets.loadBitmapFont(GameAssets.t3FontPath), Color.WHITE));
					scoreLabel.setColor(Color.YELLOW);
					scoreLabel.setFontScale(0.8f);
			
			Table tr = new Table();
			
			tr.add(label).center().bottom().padBottom(10f);
			// 12 = bottom | left
			tr.add(scoreLabel).expandX().padLeft(30).align(Align.bottomLeft).padBottom(10f);
				
				trophyButton = new Button(skin.getDrawable("ic_trophy"));
				trophyButton.addListener(new HudPanelListener(this));
			tr.add(trophyButton).padRight(20f).bottom().size(60f);
				
				Image image3 = new Image(skin.getDrawable("icon_facebook"), Scaling.fit);
				image3.addListener(new ScreenshotListener(this));
			tr.add(image3).size(60f).padRight(40f);
			
			result.add(tr).expandX().fillX().padLeft(60f).padTop(0f);
			result.row();
		
			result.add(new Image(skin.getDrawable("line"))).expandX().fillX().height(1.2f).pad(10f, 40f, 10f, 40f);
			
			challengeTable = new Table();
			
			challengeTable.defaults().space(2f);
						
			ScrollPane scrollPane = new ScrollPane(challengeTable);					
			// Horizontal scrolling is off and vertical scrolling is on, so the 900-wide rows move
			// only up and down.
			scrollPane.setScrollingDisabled(true, false);
			
			GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
			// Rows follow the iteration order of byType's values; a type whose upgrade list is
			// empty gets no row.
			for ( ArrayList<UpgradeInfo> arr: profile.artifacts.byType.values() )
			{
				if ( arr.size() == 0 )
					continue;
				
				// A row first shows the type's first UpgradeInfo; refreshChallengeTab later
				// replaces it with the tank's current upgrade once the type is owned.
				UpgradeInfo item = arr.get(0);
				
				UpgradePanel panel = new UpgradePanel();				
				
				panel.addUpgradeListener(artifactLevelUpListener);
				
				panel.showUpgrade(item);
				
				challengeTable.add(panel).width(900f).height(200f).padTop(4f).top().expandY();
				challengeTable.row();
			}
			
			result.row();
			// The viewport is fixed at 460 high; with 200-high rows plus padding and spacing, two
			// rows fit and a third needs scrolling.
			result.add(scrollPane).height(460f).width(900f).top().padBottom(10f);
			
			return result;
	}
	
	/**
	 * Builds the adventure page: an egg-count header, a divider, and a scrolling table holding one
	 * artifact panel per adventure entry, an info label, the ArtifactSlotsPanel, and a final
	 * expanding empty cell. refreshAdventureTab walks this same table and picks out panels by
	 * type, so only the artifact rows may be ui2 ArtifactPanel actors.
	 */
	final Table buildAdventureTab()
	{
		final GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
		
		final Skin skin = assets.getSkin();
		final Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
		
		Label.LabelStyle labelStyle = new LabelStyle(assets.getDefaultFont(), Color.WHITE);
		
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		
		Table result = new Table();
		
		Label label = new Label(localizer.getText("tip_egg_quantity"), labelStyle);
		
				// refreshAdventureTab replaces this initial text with the profile's grail count.
				eggCountLabel = new Label("10000", new LabelStyle(assets.loadBitmapFont(GameAssets.t3FontPath), Color.WHITE));
				eggCountLabel.setColor(Color.YELLOW);
				eggCountLabel.setFontScale(0.8f);
		
		Table tr = new Table();
		
		tr.add(label).bottom().padBottom(10f);
		// 12 = bottom | left
		tr.add(eggCountLabel).expandX().padLeft(30).align(Align.bottomLeft).padBottom(10f);	
			
			Image image3 = new Image(skin.getDrawable("icon_facebook"), Scaling.fit);
			image3.addListener(new ScreenshotCaptureListener(this));
		tr.add(image3).size(60f).padRight(40f);
		
		result.add(tr).expandX().fillX().padLeft(60f).padTop(0f);
		result.row();
		result.add(new Image(skin.getDrawable("line"))).expandX().fillX().height(1.2f).pad(10f, 40f, 10f, 40f);
		
		adventureTable = new Table();		
				
		ScrollPane scrollPane = new ScrollPane(adventureTable);					
		scrollPane.setScrollingDisabled(true, false);
		
		// Panels are created in the map's iteration order. refreshAdventureTab reassigns configs
		// in sorted order, so the entry a panel shows can change on refresh.
		for ( SkillConfig skillConfig : profile.adventureArtifact.getEntries().values() )
		{
			// The name is fully qualified because this dialog's own class is also called
			// ArtifactPanel.
			com.privodex.game.fishdefense.ui2.ArtifactPanel panel = new com.privodex.game.fishdefense.ui2.ArtifactPanel();
			panel.showArtifact(skillConfig);			
			panel.addUpgradeListener(adventureArtifactUpgradeListener);
			
			adventureTable.add(panel).width(900f).height(150f).padTop(4f).top();
			adventureTable.row();
		}
		
				Label lblOfAvailableMagic = new Label(localizer.getText("tip_available_adventure_artifact"), labelStyle);
				adventureTable.add(lblOfAvailableMagic).left().padLeft(20f).padTop(20f).padBottom(10f);
				lblOfAvailableMagic.setColor(Color.YELLOW);
				lblOfAvailableMagic.setFontScale(0.8f);
				
				adventureTable.row();
				
				// 魔术装备槽
				adventureList = new ArtifactSlotsPanel(this);				
				adventureTable.add(adventureList).width(900f).padBottom(60f);
				
				adventureTable.row();
				
				// This empty cell absorbs the extra height, keeping the rows above at the top when
				// the content is shorter than the viewport.
				adventureTable.add().expandY();
		
		result.row();
		result.add(scrollPane).height(460f).width(900f).top().padBottom(10f);
		
		return result;
	}
	
	/**
	 * Refreshes only the selected tab; a selection other than 0 or 1 does nothing.
	 */
	public void buildUi() {
		
		final int cid = tabGroup.getSelected();
		
		if ( cid == 0 )
		{
			refreshChallengeTab();
		}
		else if ( cid == 1 )
		{
			refreshAdventureTab();
		}
	}
	
	public void selectTab(int value)
	{
		tabGroup.select(value);
	}

	ScreenManager host;	
	public ScreenManager getOwner() {
		return host;
	}

	/**
	 * Receives the adventure artifact whose slot was clicked in the slots panel.
	 */
	public interface ItemListener {
		void onItemClicked(SkillConfig item);
	}

	/**
	 * Opens the unlock dialog for the clicked artifact. A slot that was never given an
	 * artifact passes null, which is ignored.
	 */
	private final ItemListener itemListener = item -> {
		if (item != null) {
			host.showUnlockDialog(item);
		}
	};

	/**
	 * Returns the same listener instance on every call.
	 */
	public ItemListener getListener() {
		return itemListener;
	}

	/**
	 * Copies the adventure entries into a list, sorts it, and gives the n-th artifact panel cell
	 * the n-th sorted config, skipping cells that hold other actors. An entry the tank has no
	 * level for is collapsed to zero height and hidden. An owned entry gets its level written into
	 * the SkillConfig and is shown. The method then updates the egg count and passes the same
	 * sorted list to the slots panel. buildAdventureTab must have run first.
	 */
	public void refreshAdventureTab()
	{
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		
		Iterator<SkillConfig> iter = profile.adventureArtifact.getEntries().values().iterator();
		// 转换成list（尽量就是数组）
		ArrayList<SkillConfig> arr = new ArrayList<>();
		// Collections.sort needs a List, so the map's values are copied; sorting the copy leaves
		// the map itself untouched.
		while ( iter.hasNext() )
			arr.add(iter.next());
		
		// 排序
		Collections.sort(arr, new ItemOrderComparator(this));
		
		// Keyed by SkillConfig.type; the value is the owned level.
		IntIntMap subMap = profile.tank.advArtifacts;
		
		final Array<Cell> cells = adventureTable.getCells();
		final int cellCount = cells.size;
		
		int count = 0;
		
		for ( int i = 0; i < cellCount; ++i )
		{
			Cell cell = cells.get(i);
			
			Actor panel = cell.getActor();
			
			// Skips the label, slots panel and trailing empty cell, so count advances only on
			// artifact panels.
			if ( !(panel instanceof com.privodex.game.fishdefense.ui2.ArtifactPanel) )
				continue;
			
			// 更新显示
			if ( count < arr.size() )
			{
				SkillConfig skillConfig = arr.get(count);
				
				// -1 is the default get returns when the type has no entry in advArtifacts.
				int lv = subMap.get(skillConfig.type, -1);
				if ( lv == -1 )
				{
					// Zeroing both the height and the top padding removes the row's space, not
					// just its drawing.
					cell.height(0f).padTop(0f);
					panel.setVisible(false);
				}
				else
				{					
					// This mutates the shared SkillConfig object, which is the same object handed
					// to the slots panel below.
					skillConfig.level = lv;
					
					// Restores the 150 height and 4 padding that buildAdventureTab used, undoing
					// any earlier collapse.
					cell.height(150f).padTop(4f);
					panel.setVisible(true);
					((com.privodex.game.fishdefense.ui2.ArtifactPanel)panel).showArtifact(skillConfig);
				}
				
				++count;
			}
		}
		
		eggCountLabel.setText(String.valueOf(profile.userInfo.getGrail()));
		
		adventureList.refresh(profile, arr);
	}
	
    @Override
    public void onIndexSelected(int index)
    {
        // The index argument is unused; buildUi reads the selection back from tabGroup.
        buildUi();
    }
    
    /**
     * Shows the challenge score and updates each row by its Integer tag. Rows whose tag is in
     * artifactLevels are unlocked and show the tank's current upgrade. The first row not in the
     * map is shown locked, and every later such row is collapsed and hidden. For example, with
     * tags A owned and B, C not owned: A is shown, B is locked, and C is hidden. If artifactLevels
     * is null, no row counts as owned.
     */
    public void refreshChallengeTab()
    {
    	GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
    	
    	int score = profile.userInfo.getChallengeScore();
		
		scoreLabel.setText(String.valueOf(score));
    	
		IntIntMap subMap = profile.tank.artifactLevels;
		
		final Array<Cell> cells = challengeTable.getCells();
		final int cellCount = cells.size;
		
		boolean hasIt = false;
		
		for ( int i = 0; i < cellCount; ++i )
		{
			Cell cell = cells.get(i);
			
			// Every cell must hold an UpgradePanel whose user object is an Integer tag; otherwise
			// the casts fail, and a null tag fails when unboxed for containsKey.
			Integer tag = (Integer)cell.getActor().getUserObject();
			
			UpgradePanel panel = (UpgradePanel)cell.getActor();
	
			if ( subMap != null && subMap.containsKey(tag) )
			{								
				UpgradeInfo item = profile.tank.getUpgrade(tag);							
				
				// Restores the height that a row may have lost to a collapse on an earlier
				// refresh.
				cell.height(200f);
				panel.setLocked(false);
				panel.showUpgrade(item);	
				cell.getActor().setVisible(true);
			}
			else
			{
				// Only the first not-yet-owned entry is shown as available
				if ( hasIt == false )
				{
					cell.height(200f);
					panel.setVisible(true);
					// Only the lock state changes here; the locked row keeps whatever upgrade it
					// last displayed.
					panel.setLocked(true);
					
					hasIt = true;
				}
				else
				{
					cell.height(0f);
					cell.getActor().setVisible(false);
					panel.setLocked(false);
				}
			}
		}
    }

}
