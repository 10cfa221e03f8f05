/*
 * Wraps the programs list of a workout reply; empty by default.
 */
package us.obvetra.app.program.api.models.response.program

class ProgramModelList(var programs: List<ProgramModel> = ArrayList())
