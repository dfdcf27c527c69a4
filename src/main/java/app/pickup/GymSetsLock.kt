package app.pickup

/** Guards the set journal (SharedPreferences "apex_gym_sets", key "sets") between writer and readers. */
object GymSetsLock
