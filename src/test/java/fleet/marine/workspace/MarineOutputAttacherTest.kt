/*
 * Feeds scripted stdin lines through main with pwsh as the program and checks everything printed
 * to standard output.
 */
package fleet.marine.workspace

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Test

class MarineOutputAttacherTest {
  @Test
  fun runsQueuesAndTypesThroughTheStart() {
    // The blank line has too few parts and is skipped, so it prints nothing.
    System.setIn("run a ls\n\nrun a ls\nrun b date\nrun b date\ntype a y\ntype b n\n".byteInputStream())
    val out = ByteArrayOutputStream()
    System.setOut(PrintStream(out))
    main(arrayOf("pwsh"))
    assertEquals(
      "Input(data=ls\r)\ncell a Running, 0 queued\ncell a Running, 0 queued\ncell b Waiting, 1 queued\n" +
        "cell b Waiting, 1 queued\nInput(data=y)\ncell a Running, 1 queued\ncell b Waiting, 1 queued\n",
      out.toString(),
    )
  }
}
