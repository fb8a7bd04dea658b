// Stand-in for the zoneXBPM group adapter code (net.zoneland.x.bpm.mobile.v1.zoneXBPM, not
// published): one header with its children, one section of a GroupRecyclerViewAdapter.
package net.zoneland.x.bpm.mobile.v1.zoneXBPM.core.component.adapter.group

class Group<H, C>(val header: H, val children: List<C>)
