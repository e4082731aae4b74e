/*
 * Forwards stdin commands to a marine output's process while it runs, deciding for each whether to
 * write it now, queue it or drop it. An execution input claims the single running slot on the
 * output entity, or waits in its queue, and the matching cell's status becomes Running or Waiting.
 * Any other input passes through only if it has no cell id or belongs to the running cell.
 */
package fleet.marine.workspace

import com.jetbrains.rhizomedb.lookupOne
import fleet.common.run.api.StdinCommand
import fleet.kernel.change
import fleet.marine.common.MarineCellEntity
import fleet.marine.common.MarineCellStatus
import fleet.marine.common.getCellUID
import fleet.marine.common.isExecInput
import fleet.protocol.run.AlacrittyControl
import java.nio.file.Path
import kotlin.io.path.name
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.takeWhile

internal class MarineOutputAttacherAttachClosure(
  private val marineOutputEntity: MarineOutputEntity,
  private val stdin: Flow<StdinCommand>,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    // Only the file name of the program path matters; a path that fails to parse gives null, which
    // matches none of the names below.
    val programName = marineOutputEntity.process.meta["PROGRAM"]?.let {
      try {
        Path.of(it).name
      }
      catch (e: Exception) {
        null
      }
    }

    val isPwsh = programName in listOf("powershell.exe", "pwsh.exe", "pwsh")

    // Whether the process is running is checked as each command arrives, so collection ends at the
    // first command after it stops.
    stdin.takeWhile { marineOutputEntity.process.isRunning() }.collect { command ->
      val uid = getCellUID(command)
      if (isExecInput(command)) {
        uid!!
        val blob = toCommandBlob(command.data, isPwsh)
        // The slot and queue are read and updated inside one change, and the actual write to the
        // process happens after it returns.
        val shouldWriteToStdin = change {
          when {
            marineOutputEntity.runningUID == null -> {
              // Let it execute
              marineOutputEntity.runningUID = uid
              lookupOne(MarineCellEntity::uid, uid)!!.status = MarineCellStatus.Running
              true
            }
            // A repeat of the running cell's input is dropped, as is one already queued below.
            marineOutputEntity.runningUID == uid -> {
              false
            }
            marineOutputEntity.inputQueue.any { getCellUID(it) == uid } -> {
              // The cell is already in input queue
              false
            }
            else -> {
              // The queued copy holds the encoded blob, not the raw data.
              marineOutputEntity.inputQueue.add(command.copy(blob))
              lookupOne(MarineCellEntity::uid, uid)!!.status = MarineCellStatus.Waiting
              false
            }
          }
        }
        if (shouldWriteToStdin) {
          marineOutputEntity.process.control.send(AlacrittyControl.Input(blob))
        }
      }
      else {
        // Check if the command belongs to the currently running cell
        if (uid == null || uid == marineOutputEntity.runningUID) {
          marineOutputEntity.process.control.send(AlacrittyControl.Input(command.data))
        }
      }
    }
  }
}
