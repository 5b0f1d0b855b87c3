<?xml version="1.0" encoding="utf-8"?>
<config>
  <update_version>1</update_version>
  <fenralix_product_list>
    <product>
      <book_type>TC</book_type><name>투명 포토카드</name><size>3x5</size><version>1</version><book_content>C</book_content><need_img>1</need_img>
      <item xml="tc01.xml" thumb="tc01.png"/>
      <item xml="tc02.xml" thumb="tc02.png"/>
    </product>
  </fenralix_product_list>
  <fenralix_product_option>
    <option_page>
      <option book_size="3x5" product_count="2" origin_price="6000" sale_price="5000" selected="1"/>
      <option book_size="3x5" product_count="17" origin_price="34000" sale_price="29000" selected="0"/>
    </option_page>
  </fenralix_product_option>
</config>
