// Stand-in for the Google Play Games client entry point (com.google.android.gms.games.Games, obfuscated as c_2):
// never signed in, so every call refuses with IllegalStateException (the launcher checks sign-in first;
// SnapshotLoadTask, reached from a picker result, catches it). For tests only, Snapshots.handIn gives
// one saved game: opening any name then yields it, and committing it is accepted.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.p;
import com.google.android.gms.common.api.w;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.d_2;
import com.google.android.gms.games.snapshot.i;

public final class c_2 {
    /** Achievements. */
    public static final Achievements g = new Achievements();
    /** Leaderboards. */
    public static final Leaderboards j = new Leaderboards();
    /** Saved games. */
    public static final Snapshots s = new Snapshots();

    private c_2() {
    }

    static IllegalStateException notSignedIn() {
        return new IllegalStateException("Play Games stand-in: not signed in");
    }

    public static final class Achievements {
        Achievements() {
        }

        /** Unlocks an achievement. */
        public void a(p client, String achievementId) {
            throw notSignedIn();
        }

        /** @return the intent showing the achievements */
        public Intent a(p client) {
            throw notSignedIn();
        }
    }

    public static final class Leaderboards {
        Leaderboards() {
        }

        /** Submits a score to a leaderboard. */
        public void a(p client, String leaderboardId, int score) {
            throw notSignedIn();
        }

        /** @return the intent showing the leaderboards */
        public Intent a(p client) {
            throw notSignedIn();
        }
    }

    public static final class Snapshots {
        private static volatile Snapshot handedIn;

        Snapshots() {
        }

        /** For tests only: the saved game that opening yields and committing accepts; null for none. */
        public static void handIn(Snapshot snapshot) {
            handedIn = snapshot;
        }

        /**
         * Opens the named saved game, creating it when asked, and waits for it (Snapshots.open
         * with await).
         */
        public Snapshot a(p client, String name, boolean createIfMissing) {
            if (handedIn != null)
                return handedIn;
            throw notSignedIn();
        }

        /** @return the intent of the saved-games picker */
        public Intent a(p client, String title, boolean allowAdd, boolean allowDelete, int maxSnapshots) {
            throw notSignedIn();
        }

        /** Writes a snapshot back with its new metadata. @return null for a handed-in one: no result is pending */
        public w<i> a(p client, Snapshot snapshot, d_2 change) {
            if (snapshot != null && snapshot == handedIn)
                return null;
            throw notSignedIn();
        }
    }
}
