// Stand-in for Fleet's terminal: it shows what it is sent.
package fleet.protocol.run

interface AlacrittyControl {
  data class Input(val data: String) : AlacrittyControl
}

class TerminalControl {
  /**
   * Prints the control's toString, for example "Input(data=y)".
   */
  fun send(control: AlacrittyControl) = println(control)
}

class TerminalProcess(val meta: Map<String, String>) {
  val control = TerminalControl()
  var running = true
  fun isRunning() = running
}
