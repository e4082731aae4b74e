package fleet.marine.workspace

import fleet.common.run.api.StdinCommand
import fleet.protocol.run.TerminalProcess

/**
 * runningUID names the cell whose input reaches the terminal. The queue holds at most one command
 * per cell.
 */
class MarineOutputEntity(val process: TerminalProcess) {
  var runningUID: String? = null
  val inputQueue = mutableListOf<StdinCommand>()
}

// PowerShell takes Enter as "\r", other shells as "\n"
internal fun toCommandBlob(data: String, isPwsh: Boolean) = data.trimEnd() + if (isPwsh) "\r" else "\n"
