/*
 * Holds a time line's case sequences and the id of its parent test flow. It saves the sequences as
 * "caseSequences" children and the id as an attribute, and loading rebuilds both. Sequences can be
 * removed by object or by unique id. Position clashes can be checked for one candidate position or
 * across the whole list.
 */
package com.ibm.pdtools.wsim.controller.schedule;

import com.ibm.pdtools.wsim.controller.base.BaseObject;
import com.ibm.pdtools.wsim.model.util.ReturnValue;
import com.ibm.pdtools.wsim.model.util.UniqueID;
import com.ibm.pdtools.wsim.model.xml.XmlHelperT;
import com.ibm.pdtools.wsim.model.xml.XmlNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TimeLine extends BaseObject {

	public TimeLine(){

	}
	public TimeLine(String name, String desc){
		super(name, desc);
	}

	/////////////////////////

	private List<CaseSequence> caseSequences = new ArrayList<CaseSequence>();

	/**
	 * Starts as a new UniqueID instance; loadFromXml overwrites it with the saved one.
	 */
	private UniqueID parentTestflowId = new UniqueID();

	@Override
	public ReturnValue saveToXml(XmlNode self) {
		self.addChildrenIXmlSaverList("caseSequences", caseSequences);
		self.addAttr("parentTestflowId", parentTestflowId);
		return super.saveToXml(self);
	}

	@Override
	public ReturnValue loadFromXml(XmlNode self) {
		XmlHelperT<CaseSequence> helper = XmlHelperT.create(CaseSequence.class);
		caseSequences = helper.getChildrenIXmlSaverList(self, "caseSequences");
		parentTestflowId = self.getAttrUniqueID("parentTestflowId");
		return super.loadFromXml(self);
	}

	/////////////////////////



	public List<CaseSequence> getCaseSequences() {
		return caseSequences;
	}

	public void setCaseSequences(List<CaseSequence> caseSequences) {
		this.caseSequences = caseSequences;
	}


	public UniqueID getParentTestflowId() {
		return parentTestflowId;
	}

	public void setParentTestflowId(UniqueID parentTestflowId) {
		this.parentTestflowId = parentTestflowId;
	}

	public void addCaseSequence(CaseSequence seq){
		getCaseSequences().add(seq);
	}

	public void removeCaseSequence(CaseSequence sequence) {
		getCaseSequences().remove(sequence);
	}
	/**
	 * Uses the iterator's own remove, so every sequence with a matching id is dropped without a
	 * ConcurrentModificationException.
	 */
	public void removeCaseSequence(UniqueID id) {
		Iterator<CaseSequence> iter = getCaseSequences().iterator();
		while(iter.hasNext()){
			CaseSequence caseSequence = iter.next();
			if(caseSequence.getUniqueID().equals(id)){
				iter.remove();
			}
		}
	}

	/**
	 * True when an existing sequence already sits at pos; for example, positions 1 and 3 with pos
	 * 3 give true.
	 */
	public boolean isDuplicatePos(int pos){
		for(int i = 0; i < getCaseSequences().size(); i++){
			CaseSequence cc = getCaseSequences().get(i);
			if(cc.getPosition() == pos){
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares every pair, skipping a sequence compared with itself by identity. Positions 1, 2, 1
	 * return true while checking the first sequence. The same object listed twice is not reported.
	 */
	public boolean hasDuplicatePos(){
		for(int i = 0; i < getCaseSequences().size(); i++){
			CaseSequence cc = getCaseSequences().get(i);
			for(CaseSequence iter: getCaseSequences()){
				if(iter != cc && iter.getPosition() == cc.getPosition()){
					return true;
				}
			}
		}
		return false;
	}

	public void removeAllCaseSequence() {
		getCaseSequences().clear();
	}

}
