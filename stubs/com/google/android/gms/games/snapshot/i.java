// Stand-in for the result of writing a Play Games saved game (CommitSnapshotResult, obfuscated as
// com.google.android.gms.games.snapshot.i). Used as a type only.
package com.google.android.gms.games.snapshot;

public interface i {
}
