/*
 * Models uid-keyed cells with a nullable status and reads the CELL_UID and EXEC meta that commands
 * carry.
 */
package fleet.marine.common

import com.jetbrains.rhizomedb.Entity
import fleet.common.run.api.StdinCommand

enum class MarineCellStatus { Waiting, Running }

class MarineCellEntity(val uid: String, var status: MarineCellStatus? = null) : Entity()

fun getCellUID(command: StdinCommand) = command.meta["CELL_UID"]

fun isExecInput(command: StdinCommand) = command.meta["EXEC"] == "true"
