/*
 * Receives the server-time reply off the render thread and hands each outcome to the render thread
 * through Gdx.app.postRunnable. A parsed date leads to ShowTimeRunnable and an unparsable reply to
 * FetchFailTipRunnable. Every handled reply also posts RefreshAfterFetch. A network failure or a
 * cancellation posts its own runnable instead.
 */
package com.privodex.game.fishdefense.events2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.privodex.game.fishdefense.entities.Localizer;

import java.text.SimpleDateFormat;
import java.util.Date;

class TimeFetchListener implements HttpResponseListener {
    private final Localizer strings;
    final ScreenManager owner;

    TimeFetchListener(ScreenManager screenManager, Localizer strings) {
        this.owner = screenManager;
        this.strings = strings;
    }

    @Override
    public void handleHttpResponse(HttpResponse httpResponse) {
        try {
            // Only the first 19 characters are parsed, the length of a formatted
            // yyyy-MM-dd'T'HH:mm:ss value. A shorter body throws here and lands in the catch.
            String status = httpResponse.getResultAsString().substring(0, 19);
            System.out.println("result=" + status);
            SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            final Date date = dft.parse(status);
            Gdx.app.postRunnable(new ShowTimeRunnable(this, date));
        } catch (Exception e) {
            e.printStackTrace();
            Gdx.app.postRunnable(new FetchFailTipRunnable(this, strings));
        } finally {
            // Placed in finally so that the hint box closes after a success and after a parse
            // failure alike.
            Gdx.app.postRunnable(new RefreshAfterFetch(this));
        }
    }

    @Override
    public void failed(Throwable t) {
        Gdx.app.postRunnable(new FetchFailRetryRunnable(this, strings));
    }

    @Override
    public void cancelled() {
        Gdx.app.postRunnable(new FetchCancelRunnable(this, strings));
    }
}
