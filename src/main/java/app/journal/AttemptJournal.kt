/*
 * Keeps a durable record of runtime attempts in a properties file, where an owner key points at
 * the current attempt's records, which are keyed by RunKey path. Every read or change goes through
 * updateJournal, which takes a process-wide monitor and a file lock, loads and validates the file,
 * and expires a stale owner. It then runs the caller's update and writes the file back only when
 * something changed. reserveAttempt creates an owned record, takeOwnership and isOwnedBy match a
 * caller against it, and markNativeStopped settles it once the native side is gone; readRecord
 * turns stored keys into a SessionResult.
 */
package app.journal

import java.io.File
import java.nio.channels.OverlappingFileLockException
import java.util.Properties
import java.util.UUID
import java.util.regex.Pattern

class AttemptJournal(val directory: File, val bootId: String) {
  /**
   * Elapsed time since boot, so stored deadlines only mean something within one boot; for that
   * reason updateJournal expires active owners when bootId changes.
   */
  private val clock: () -> Long = android.os.SystemClock::elapsedRealtime

  fun findRecord(key: RunKey): SessionResult = updateJournal(AttemptStateCanceller(this, key)) as SessionResult

  /**
   * Counts any record in an active state, owner or not, and includes stop_uncertain, which
   * readRecord does not treat as accepted.
   */
  fun hasActiveAttempt(): Boolean = updateJournal { properties ->
    properties.getProperty("schema") == "1" && properties.stringPropertyNames().any { name ->
      name.endsWith(".state") && properties.getProperty(name) in setOf("reserved", "starting", "native_up", "promoted", "stop_uncertain")
    }
  } as Boolean

  /**
   * Null when no owner is set, including when updateJournal has just dropped an expired owner that
   * was not dirty.
   */
  fun getOwnerRecord(): SessionResult? = updateJournal { properties ->
    properties.getProperty("owner")?.let { key -> readRecord(properties, RunKey.fromPath(key)) }
  } as SessionResult?

  fun reserveAttempt(key: RunKey, fingerprint: String, budgetMs: Long, force: Boolean, credentialDeadline: Long): SessionResult {
    // The budget is capped at one minute; with clock 10000 and budgetMs 5000 the deadline becomes
    // 15000.
    require(budgetMs in 1L..60000L)
    // The fingerprint must be exactly 64 lowercase hex characters.
    require(Pattern.compile("[0-9a-f]{64}").matcher(fingerprint).matches())
    return updateJournal { properties ->
      val current = properties.getProperty("owner")?.let { owner -> readRecord(properties, RunKey.fromPath(owner)) }
      // An owner no longer in an accepted state, such as expired but still dirty, or
      // stop_uncertain, blocks every new reservation, even with force.
      if (current != null && !current.accepted) throw IllegalStateException("Attempt ownership is uncertain")
      // force only replaces an owner that is still accepted.
      if (current != null && !force) throw IllegalStateException("Another Xray runtime is active")
      // With count 3 this gives 4; writeStateRecord then raises count to 4 and stores the same
      // generation, so the record's generation matches count.
      val generation = properties.getProperty("count", "0").toLong() + 1
      writeStateRecord(properties, key, "reserved")
      properties.setProperty("owner", key.toPath())
      properties.setProperty("${key.toPath()}.generation", generation.toString())
      val deadline = clock() + budgetMs
      properties.setProperty("${key.toPath()}.deadline", deadline.toString())
      properties.setProperty("${key.toPath()}.hash", fingerprint)
      properties.setProperty("${key.toPath()}.credentialDeadline", credentialDeadline.toString())
      SessionResult(key, generation, deadline, "reserved", false, true, credentialDeadline)
    } as SessionResult
  }

  /**
   * Compares the caller's key with the stored owner without changing anything; a missing or
   * non-numeric generation gives null instead of throwing.
   */
  fun takeOwnership(key: RunKey): SessionResult? = updateJournal { properties ->
    if (properties.getProperty("schema") != "1" || properties.getProperty("owner") != key.toPath()) {
      null
    } else {
      val generation = properties.getProperty("${key.toPath()}.generation")?.takeIf { it.matches(Regex("\\d+")) }?.toLong() ?: return@updateJournal null
      // A missing deadline reads as 0.
      val deadline = properties.getProperty("${key.toPath()}.deadline", "0").toLong()
      val state = properties.getProperty("${key.toPath()}.state", "unknown")
      // Both stopped and accepted are false here, whatever the stored state is.
      SessionResult(key, generation, deadline, state, false, false, properties.getProperty("${key.toPath()}.credentialDeadline", "0").toLong())
    }
  } as SessionResult?

  fun isTicketValid(ticket: SessionResult): Boolean = updateJournal(AttemptStateUpdater(this, ticket, 2)) as Boolean

  /**
   * The monitor lives in the companion object, so it serialises all instances in this process; the
   * channel lock on journal.lock serialises other processes.
   */
  fun updateJournal(update: (Properties) -> Any?): Any? = synchronized(monitor) {
    if (!directory.exists() && !directory.mkdirs()) throw IllegalStateException("Attempt journal unavailable")
    java.io.RandomAccessFile(File(directory, "journal.lock"), "rw").use { lockFile ->
      (lockFile.channel.lock()).use {
        val journal = File(directory, "journal.properties")
        val properties = Properties()
        if (journal.exists()) {
          journal.inputStream().use(properties::load)
          // An existing file must carry schema 1, otherwise every call fails with
          // IllegalStateException and the file is not rebuilt.
          check(properties.getProperty("schema") == "1") { "Invalid attempt journal" }
          val records = properties.stringPropertyNames().filter { it.endsWith(".state") }
          // count must equal the number of .state keys, for example two records need count 2.
          check(properties.getProperty("count", "0").toInt() == records.size) { "Invalid attempt journal record count" }
          records.forEach { name ->
            val parts = name.removeSuffix(".state").split('/')
            require(parts.size == 2)
            require(UUID.fromString(parts[0]).toString() == parts[0])
            require(UUID.fromString(parts[1]).toString() == parts[1])
            check(
              properties.getProperty(name) in setOf(
                "reserved",
                "starting",
                "native_up",
                "promoted",
                "cancelled",
                "expired",
                "stop_uncertain",
              ),
            ) { "Invalid attempt journal state" }
          }
          // An owner must point at a record that has a state, a generation and a deadline.
          properties.getProperty("owner")?.let { owner ->
            check(properties.containsKey("$owner.state") && properties.containsKey("$owner.generation") && properties.containsKey("$owner.deadline")) { "Invalid attempt journal owner" }
          }
        }
        // The snapshot is taken before schema and boot are set, so a new file or a boot change is
        // written back even when the update changes nothing.
        val original = properties.clone() as Properties
        properties.setProperty("schema", "1")
        // A file without a boot value counts as the same boot.
        val sameBoot = properties.getProperty("boot", bootId) == bootId
        properties.setProperty("boot", bootId)
        // An active owner from another boot or past its deadline is marked expired
        properties.getProperty("owner")?.let { ownerKey ->
          val credentialDeadline = properties.getProperty("$ownerKey.credentialDeadline")?.toLong() ?: Long.MAX_VALUE
          // A missing session deadline reads as 0, so such an owner expires at once; a missing
          // credential deadline never limits. With session 15000, credential 12000 and clock
          // 12000, the owner expires.
          val sessionDeadline = properties.getProperty("$ownerKey.deadline", "0").toLong()
          if (
            properties.getProperty("$ownerKey.state") in setOf(
              "reserved",
              "starting",
              "native_up",
              "promoted",
            ) &&
            (!sameBoot || clock() >= minOf(sessionDeadline, credentialDeadline))
          ) {
            properties.setProperty("$ownerKey.state", "expired")
            // A dirty record keeps its owner key after expiry, so reserveAttempt keeps refusing
            // until markNativeStopped clears dirty.
            if (properties.getProperty("$ownerKey.dirty") != "true") properties.remove("owner")
          }
        }
        // The update runs under both locks and sees the expiry changes; if it throws, nothing is
        // written.
        val result = update(properties)
        if (properties != original) {
          val pending = File(directory, "journal.pending")
          pending.outputStream().use { output ->
            properties.store(output, null)
            // The data is synced before the rename, so the journal is replaced only by a file
            // whose contents have reached the disk.
            output.fd.sync()
          }
          // On failure the pending file is left in place and the old journal stays as it was.
          if (!pending.renameTo(journal)) throw IllegalStateException("Attempt journal commit failed")
        }
        result
      }
    }
  }

  /**
   * Returns null when another process holds the lock (tryLock gives null) or this JVM already
   * holds it (OverlappingFileLockException). The file is closed on both paths; otherwise it
   * belongs to the returned AttemptFileLock.
   */
  fun tryLockOperation(): AttemptFileLock? {
    directory.mkdirs()
    val file = java.io.RandomAccessFile(File(directory, "operation.lock"), "rw")
    return try {
      file.channel.tryLock()?.let { AttemptFileLock(it, file) } ?: run {
        file.close()
        null
      }
    } catch (_: OverlappingFileLockException) {
      file.close()
      null
    }
  }

  // Serialises this process's journal operations; the native runtime lock is tryLockOperation.
  fun <T> withOperationLock(block: () -> T): T = synchronized(monitor, block)

  // Cancels the attempt; a dirty owner keeps ownership until its native runtime is known stopped.
  fun release(key: RunKey): SessionResult = updateJournal(AttemptStateCanceller(key, this)) as SessionResult

  // Releases whichever owner the running service holds, with the service's keys.
  fun releaseOwner(): Boolean = updateJournal(AttemptStateCanceller(null)) as Boolean

  // Called once the native runtime is known stopped (runtime lock free, service gone): the record
  // is settled as cancelled and clean, and its ownership released.
  fun markNativeStopped(key: RunKey): Boolean = updateJournal { properties ->
    properties.containsKey("${key.toPath()}.state").also { found ->
      if (found) {
        // An already expired record keeps its state; any other state becomes cancelled.
        if (properties.getProperty("${key.toPath()}.state") !in setOf("cancelled", "expired")) properties.setProperty("${key.toPath()}.state", "cancelled")
        // Clearing dirty is what lets readRecord report the record as stopped.
        properties.setProperty("${key.toPath()}.dirty", "false")
        // Ownership is removed only when this key is the owner.
        if (properties.getProperty("owner") == key.toPath()) properties.remove("owner")
      }
    }
  } as Boolean

  companion object {
    /**
     * Shared by updateJournal and withOperationLock; JVM monitors are reentrant, so a block under
     * withOperationLock can call updateJournal.
     */
    val monitor = Any()

    /**
     * Missing fields default to unknown and 0, and an unknown state is neither stopped nor
     * accepted.
     */
    @JvmStatic fun readRecord(properties: Properties, key: RunKey): SessionResult {
      val state = properties.getProperty("${key.toPath()}.state", "unknown")
      val generation = properties.getProperty("${key.toPath()}.generation", "0").toLong()
      val deadline = properties.getProperty("${key.toPath()}.deadline", "0").toLong()
      val credentialDeadline = properties.getProperty("${key.toPath()}.credentialDeadline", "0").toLong()
      // Stopped needs a cancelled or expired state with no dirty flag; stop_uncertain is neither
      // stopped nor accepted.
      val stopped = state in setOf("cancelled", "expired") && properties.getProperty("${key.toPath()}.dirty") != "true"
      val accepted = state in setOf("reserved", "starting", "native_up", "promoted")
      return SessionResult(key, generation, deadline, state, stopped, accepted, credentialDeadline)
    }

    @JvmStatic fun writeStateRecord(properties: Properties, key: RunKey, state: String) {
      // Each call raises count by one, and on load count must equal the number of .state keys.
      val count = properties.getProperty("count", "0").toLong() + 1
      properties.setProperty("count", count.toString())
      properties.setProperty("${key.toPath()}.generation", count.toString())
      properties.setProperty("${key.toPath()}.state", state)
    }

    /**
     * The owner path and the generation must both match, so a ticket from an earlier reservation
     * under the same key fails.
     */
    @JvmStatic fun isOwnedBy(properties: Properties, ticket: SessionResult): Boolean = properties.getProperty("owner") == ticket.key.toPath() && properties.getProperty("${ticket.key.toPath()}.generation") == ticket.generation.toString()
  }
}
