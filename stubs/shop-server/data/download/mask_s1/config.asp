<?xml version="1.0" encoding="utf-8"?>
<config>
  <update_version>1</update_version>
  <product code="makemask_fenralix^L^MT" name="포토마스크" size_label="대형" paper="MT" paper_type="무광" sub_name="2매" orientation="P" spec="240^120^20^10^200^120" layout="mask_l.xml" price="3000"/>
</config>
