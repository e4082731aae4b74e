// Example that plays Fleet: reads "run UID TEXT" and "type UID TEXT" lines from standard input.
package fleet.marine.workspace

import com.jetbrains.rhizomedb.lookupOne
import fleet.common.run.api.StdinCommand
import fleet.marine.common.MarineCellEntity
import fleet.protocol.run.TerminalProcess
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking

/**
 * The first argument picks the terminal's PROGRAM, bash if none is given.
 */
fun main(args: Array<String>) = runBlocking {
  val output = MarineOutputEntity(TerminalProcess(mapOf("PROGRAM" to (args.firstOrNull() ?: "bash"))))
  MarineOutputAttacherAttachClosure(output, flow {
    while (true) {
      // Splitting into at most three parts keeps spaces in TEXT, so "run a ls -l" gives text "ls
      // -l"; shorter lines are skipped, and end of input ends the flow.
      val (kind, uid, text) = (readLine() ?: break).split(" ", limit = 3).takeIf { it.size == 3 } ?: continue
      val cell = lookupOne(MarineCellEntity::uid, uid) ?: MarineCellEntity(uid)
      // Only "run" lines set EXEC to "true".
      emit(StdinCommand(text, mapOf("CELL_UID" to uid, "EXEC" to (kind == "run").toString())))
      println("cell $uid ${cell.status}, ${output.inputQueue.size} queued")
    }
  })(this)
}
