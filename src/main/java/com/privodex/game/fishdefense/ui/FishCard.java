/*
 * Draws one defender card: a fish animation, a row of pips and a cost number, plus overlays for
 * cooldown and affordability. act adds frame time to progress while GameLoop is not suspended.
 * isReady compares progress with readyTime, reset zeroes it and makeReady jumps it to readyTime.
 * draw shades a cooling card and adds a darker band over the part still waiting, or shades a ready
 * card whose cost exceeds the battle fish counter. Locked cards hide the fish, switch to the
 * disabled background and skip all overlays and the cost. layout places the cost text, which is
 * why setCost invalidates the hierarchy.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.model.BattleState2;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui2.AnimatedImage;
import com.privodex.game.fishdefense.ui2.AnimationDrawable;

public class FishCard extends Table {
    Drawable normalBg,disabledBg;
    AnimatedImage fishView;
    Table pipRow;
    /**
     * Seconds of unsuspended time since the last reset. It is not capped, so it keeps growing past
     * readyTime.
     */
    float progress;
    int cost;
    GlyphLayout glyphLayout=new GlyphLayout();
    float costX,costY;
    /**
     * Cooldown length in seconds, which stays 8 until setReadyTime is called.
     */
    float readyTime=8;
    Rectangle scissorBounds=new Rectangle();
    Rectangle clipArea=new Rectangle();
    NinePatchDrawable maskPatch;
    BitmapFont costFont;
    boolean locked;

    public int getCost() {
        return cost;
    }

    public void setReadyTime(float readyTime) {
        this.readyTime = readyTime;
    }

    public FishCard(){
        buildUi();
        setTouchable(Touchable.enabled);
        // With the animation not touchable, hits on it land on the card, where the click listener
        // is attached.
        fishView.setTouchable(Touchable.disabled);
    }
    private void buildUi(){
        GameAssets gameAssets=ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin=gameAssets.getSkin();
        AnimationCache cache=ServiceLocator.getInstance().get(AnimationCache.class);
        normalBg=skin.getDrawable("card_bg_normal");
        disabledBg=skin.getDrawable("card_bg_disabled");
        maskPatch= (NinePatchDrawable) skin.getDrawable("card_mask_black");
        maskPatch.setMinHeight(0);
        setBackground(normalBg);
        AnimationDrawable animationDrawable=new AnimationDrawable(cache.getAnimation("guppy_big_move"));
        fishView=new AnimatedImage(animationDrawable,Scaling.fit);
        add(fishView).width(60).height(60).padTop(30);
        row();
        pipRow =new Table();
        add(pipRow).expandY().fillX().height(30).bottom().pad(0,5,0,5);
        costFont=gameAssets.loadBitmapFont(GameAssets.globalFontPath);
    }
    public void setCost(int val){
        cost =val;
        // Forces layout to run again, so costX is recomputed for the new number of digits.
        invalidateHierarchy();
    }
    public void setFishSprite(AnimationDrawable animationDrawable){
        fishView.setDrawable(animationDrawable);
    }
    public void setHighlighted(boolean high){
        // the highlighted state has no visual effect
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        GameLoop gameLoop=ServiceLocator.getInstance().get(GameLoop.class);
        if (!gameLoop.isSuspended()){
            progress+=delta;
        }
    }
    public void makeReady(){
        progress=readyTime;
    }
    public void setPipCount(int pip){
        // Table.reset removes the previous pips before new ones are added. The loop is inclusive,
        // so a count of n adds n + 1 images and -1 adds none.
        pipRow.reset();
        Skin skin=ServiceLocator.getInstance().get(GameAssets.class).getSkin();
        for (int i = 0; i <=pip; i++) {
            pipRow.add(new Image(skin.getDrawable("ic_start_focus"),Scaling.fit)).size(25).padBottom(8);
        }
    }
    public void setLocked(boolean val){
        locked =val;
        if (locked){
            fishView.setVisible(false);
            setBackground(disabledBg);
        }
        else{
            fishView.setVisible(true);
            setBackground(normalBg);
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isReady(){
        return progress>=readyTime;
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {

        super.draw(batch, parentAlpha);
        if (!locked){
            // A camera is required because the scissor calculation uses it. Without one, a cooling
            // card falls through to the affordability branch below.
            if (progress<readyTime && MainGame.instance!=null && MainGame.instance.getCamera()!=null){
                // The same patch color is used by all three mask draws, so each branch sets its
                // own alpha first.
                maskPatch.getPatch().getColor().a=0.5F;
                maskPatch.draw(batch,getX(),getY(),getWidth(),getHeight());
                // This flush draws what is already batched before the scissor is pushed, so
                // earlier draws are not clipped by it.
                batch.flush();
                // For example, height 134, progress 2 and readyTime 8 give scaledHeight 33.5. The
                // clip then covers the top 100.5, so the band's lower edge rises as the cooldown
                // passes.
                float scaledHeight=getHeight()* progress/readyTime;
                float invHeight=getHeight()-scaledHeight;
                clipArea.set(getX(),getY()+scaledHeight,getWidth(),invHeight);
                ScissorStack.calculateScissors(MainGame.instance.getCamera(),batch.getTransformMatrix(),clipArea,scissorBounds);

                // When the clip rectangle has no area, pushScissors returns false and the darker
                // band is skipped.
                if (ScissorStack.pushScissors(scissorBounds)){
                    maskPatch.getPatch().getColor().a=0.7F;
                    maskPatch.draw(batch,getX(),getY(),getWidth(),getHeight());
                    // This flush draws the band while the scissor is still active, before it is
                    // popped.
                    batch.flush();
                    ScissorStack.popScissors();
                }
            }
            else if (ServiceLocator.getInstance().get(BattleState2.class).fishCounter.get()<cost){
                maskPatch.getPatch().getColor().a=0.8F;
                maskPatch.draw(batch,getX(),getY(),getWidth(),getHeight());
                batch.flush();
            }
            if (cost !=-1){
                float oldAlpha=costFont.getColor().a;
                // The cost text follows the parent alpha. The font alpha is restored afterwards.
                costFont.setColor(costFont.getColor().r,costFont.getColor().g,costFont.getColor().b,parentAlpha);
                costFont.draw(batch,String.valueOf(cost),getX()+costX,getY()+costY);
                costFont.setColor(costFont.getColor().r,costFont.getColor().g,costFont.getColor().b,oldAlpha);
            }
        }

    }

    @Override
    public void layout() {
        super.layout();
        // For example, a card 100 wide and text 30 wide give costX 35, which centers the cost.
        // costY places it near the card's top edge: the height plus half the glyph height, minus
        // 8.
        glyphLayout.setText(costFont,String.valueOf(cost));
        costX=(getWidth()-glyphLayout.width)/2;
        costY=getHeight()+glyphLayout.height/2-8;
    }

    @Override
    public void reset(){
        progress=0;
    }
}
